/*
 * Shows and updates a signed-in user's referral status. Without a session, onViewCreated only
 * warns and leaves. Otherwise it wires the clicks, collects the view model's flows while the view
 * is started, and asks for progress. Each progress emission goes through showProgress, which fills
 * in the code, counts and tiers and then picks one of three states. showState swaps the visible
 * view group only when that state changes, and queues the group's entry animation for the next
 * draw. binding and shownState live from onCreateView to onDestroyView, and every handler returns
 * early once binding is null.
 */
package com.mirera.vgep.fragment.referral

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import app.billing.BillingProvider
import app.ui.binding.FragmentReferralDashboardBinding
import app.viewmodel.AuthError
import app.viewmodel.ReferralProgressIdle
import app.viewmodel.ReferralProgressLoading
import app.viewmodel.ReferralProgressState
import app.viewmodel.ReferralProgressSuccess
import app.viewmodel.ReferralViewModel
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.domain.model.auth.ReferralProgressData
import com.mirera.vgep.R
import com.mirera.vgep.activity.SubscriptionActivity
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

/**
 * Refer and earn for a signed-in user: their code (copy, share), the reward tiers and how many
 * referred friends subscribed, applying a friend's code, and redeeming a completed referral. Clicks
 * dispatch through [ReferralDashboardClickListener] to the handlers of the companion, the dialogs
 * through [ReferralDashboardSupplier]; each state's views animate in through its pre-draw runnable.
 */
@AndroidEntryPoint
class ReferralDashboardFragment : Hilt_ReferralDashboardFragment() {

    /**
     * Last fallback of safeContext, used when the fragment has neither a context nor an activity.
     */
    @Inject
    @ApplicationContext
    lateinit var applicationContext: Context

    /**
     * Source of the session token checked on entry and before redeeming, and of the completion
     * threshold used when the progress has no tiers.
     */
    @Inject
    lateinit var sharedPreferenceManager: SharedPreferenceManager

    @Inject
    lateinit var billingProvider: BillingProvider

    /**
     * Non-null only between onCreateView and onDestroyView; collectors and handlers read it
     * through a null check so late emissions are dropped.
     */
    private var binding: FragmentReferralDashboardBinding? = null

    private val viewModel: ReferralViewModel by viewModels()

    /**
     * Holds the state drawn last, or -1 before the first draw, so the first showState call always
     * applies its visibilities.
     */
    private var shownState = -1

    /**
     * Tries the fragment's context, then the host activity, then the injected application context,
     * so a context is available even after detach.
     */
    fun safeContext(): Context = context ?: activity ?: applicationContext

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentReferralDashboardBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        // A blank token ends setup here: no listeners are set and no progress is requested.
        if (sharedPreferenceManager.accessToken.isBlank()) {
            showToast(getString(R.string.referral_dashboard_sign_in_first))
            findNavController().popBackStack()
            return
        }
        binding.ivBack.setOnClickListener(ReferralDashboardClickListener(this, 0))
        binding.btnApplyReferral.setOnClickListener(ReferralDashboardClickListener(this, 1))
        binding.btnSubscription.setOnClickListener(ReferralDashboardClickListener(this, 2))
        // The redeem button shares index 2 with the subscription button, so both take the same
        // path.
        binding.btnRedeem.setOnClickListener(ReferralDashboardClickListener(this, 2))
        binding.btnShareReferral.setOnClickListener(ReferralDashboardClickListener(this, 3))
        binding.btnCopyReferral.setOnClickListener(ReferralDashboardClickListener(this, 4))
        binding.inProgressTopContainer.setOnClickListener(ReferralDashboardClickListener(this, 5))
        // Returning false leaves the touch unconsumed, so the field still takes focus and places
        // the cursor.
        binding.etReferralCode.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) ReferralDashboardModelSupplier(this, binding, 0).invoke()
            false
        }
        binding.etReferralCode.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) ReferralDashboardModelSupplier(this, binding, 1).invoke()
            else binding.root.post(ReferralDashboardRunnable(binding, 1))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED; it is cancelled on stop and
            // restarted on the next start.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeReferralFlows(this@ReferralDashboardFragment)
            }
        }
        // The first load request; later results arrive through the flows collected above.
        viewModel.refreshReferralProgress(true)
    }

    suspend fun observeReferralProgressData() {
        viewModel.referralProgressFlow.collect { showProgress(it) }
    }

    suspend fun observeReferralProgressState() {
        // Captures the binding once, before collecting, so a fragment without a view collects
        // nothing.
        val binding = binding ?: return
        viewModel.progressRequestFlow.filterIsInstance<ReferralProgressState>()
            .collect(ReferralProgressStateCollector(binding, this))
    }

    suspend fun observeApplyReferralCode() {
        viewModel.applyReferralFlow.collect { state: ReferralProgressState ->
            val binding = binding ?: return@collect
            // While a request runs, the loader replaces the button text and the button is
            // disabled, so a second tap cannot send the code again.
            val loading = state == ReferralProgressLoading
            binding.cpiApplyLoader.visibility = if (loading) View.VISIBLE else View.GONE
            binding.tvApplyReferralText.visibility = if (loading) View.INVISIBLE else View.VISIBLE
            binding.btnApplyReferral.isEnabled = !loading
            when (state) {
                is ReferralProgressSuccess -> {
                    // A successful apply clears the field before the toast shows the result data.
                    binding.etReferralCode.text.clear()
                    showToast(state.data.toString())
                }
                is AuthError -> showToast(state.exception.message.toString())
                ReferralProgressIdle, ReferralProgressLoading -> Unit
            }
        }
    }

    suspend fun observeUpdateReferralRedeemState() {
        // collect suspends until the flow ends, so errors are collected in a second coroutine to
        // let both flows run together. That coroutine lives in the view's scope, not the
        // started-only one.
        launchIn { viewModel.errorReqFlow.collect { showToast(it) } }
        viewModel.redeemedReqFlow.collect { showToast(getString(R.string.referral_dashboard_redeemed)) }
    }

    private fun launchIn(block: suspend () -> Unit) {
        viewLifecycleOwner.lifecycleScope.launch { block() }
    }

    private fun showProgress(data: ReferralProgressData?) {
        val binding = binding ?: return
        // The code falls back from the server data to the view model's stored code and then to a
        // dash.
        binding.tvReferralCode.text = data?.referralCode ?: viewModel.getReferralCode() ?: "-"
        binding.inProgressTitle.text = data?.statusMessage.orEmpty()
        binding.completedTitle.text = data?.statusMessage.orEmpty()
        val progress = data?.progress
        val subscribed = progress?.subscribedCount ?: 0
        val tiers = progress?.tiers.orEmpty()
        // The goal is the first tier's threshold; with no tiers, or a null threshold, the stored
        // completion threshold is used instead.
        val goal = tiers.firstOrNull()?.threshold ?: sharedPreferenceManager.getReferralCompletionThreshold()
        binding.tvProgressSummary.text = getString(R.string.referral_dashboard_progress, subscribed, goal, progress?.totalReferred ?: 0)
        // The bar's max is at least 1 and progress is capped at it. Subscribed 5 with goal 3 gives
        // max 3 and progress 3; goal 0 gives max 1 and progress at most 1.
        binding.pbReferralProgress.max = maxOf(goal, 1)
        binding.pbReferralProgress.progress = minOf(subscribed, maxOf(goal, 1))
        // Tier rows are rebuilt on every emission; removing the old ones first keeps repeated
        // emissions from stacking duplicates.
        binding.llTiers.removeAllViews()
        tiers.forEach { tier ->
            binding.llTiers.addView(TextView(safeContext()).apply {
                // Only achieved == true counts as done, so null is shown as open; a missing
                // threshold prints 0 and a missing reward prints empty.
                text = getString(
                    if (tier.achieved == true) R.string.referral_dashboard_tier_done else R.string.referral_dashboard_tier_open,
                    tier.threshold ?: 0, tier.reward.orEmpty()
                )
            })
        }
        val redeemed = data?.isRedeemed == true
        // Redeemed takes priority. Otherwise COMPLETED needs both the view model's completion flag
        // and a goal above 0; a goal of 0 always shows IN_PROGRESS.
        showState(binding, if (redeemed) REDEEMED else if (viewModel.isReferralComplete() && goal > 0) COMPLETED else IN_PROGRESS)
        binding.tvAppliedReferral.text = data?.appliedReferral?.code?.let { getString(R.string.referral_dashboard_applied, it) }.orEmpty()
        // Only an explicit false hides the apply section; a null value or missing data keeps it
        // visible.
        binding.llApplyReferral.visibility = if (data?.canApplyReferral == false) View.GONE else View.VISIBLE
    }

    /** Shows the views of the dashboard's state and animates them in when the state changes. */
    private fun showState(binding: FragmentReferralDashboardBinding, state: Int) {
        // Repeated emissions of the same state return here, so visibilities are not reset and
        // entry animations do not replay.
        if (state == shownState) return
        shownState = state
        listOf(binding.inProgressTitle, binding.inProgressTopContainer, binding.inProgressDescription,
            binding.inProgressMiddleContainer, binding.inProgressBottomContainer)
            .forEach { it.visibility = if (state == IN_PROGRESS) View.VISIBLE else View.GONE }
        listOf(binding.completedImage, binding.completedTitle, binding.completedDescription,
            binding.completedTopContainer, binding.completedMiddleContainer, binding.completedBottomContainer)
            .forEach { it.visibility = if (state == COMPLETED) View.VISIBLE else View.GONE }
        binding.clRedeemedContainer.visibility = if (state == REDEEMED) View.VISIBLE else View.GONE
        val root = binding.root
        // OneShotPreDrawListener runs each runnable once, just before the next draw, after the
        // newly visible views have been laid out. The in-progress state queues two runnables;
        // every other state falls to the redeemed one.
        when (state) {
            IN_PROGRESS -> {
                OneShotPreDrawListener.add(root, AnimateReferralInProgressContainerViewsPreDrawRunnable(root, this, binding))
                OneShotPreDrawListener.add(binding.inProgressTopContainer,
                    AnimateProgressCardsInPreDrawRunnable(binding.inProgressTopContainer, binding.inProgressTopContainer))
            }
            COMPLETED -> OneShotPreDrawListener.add(root, AnimateReferralCompletedContainerViewsPreDrawRunnable(root, this, binding))
            else -> OneShotPreDrawListener.add(binding.clRedeemedContainer,
                AnimateReferralRedeemedContainerViewsPreDrawRunnable(binding.clRedeemedContainer, binding.clRedeemedContainer, this))
        }
    }

    private fun copyCode() {
        // Copies whatever the code view shows, which is the dash when no code is known.
        val code = binding?.tvReferralCode?.text?.toString().orEmpty()
        val clipboard = safeContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("referral_code", code))
        showToast(getString(R.string.referral_dashboard_copied))
    }

    private fun shareCode() {
        val code = binding?.tvReferralCode?.text?.toString().orEmpty()
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, getString(R.string.referral_dashboard_share_text, code))
        // The chooser lets the user pick a target app for the plain-text message that contains the
        // code.
        startActivity(Intent.createChooser(send, getString(R.string.referral_dashboard_btn_share_referral)))
    }

    /** Asks before redeeming; without a session it offers sign-in instead. */
    private fun showRedeemDialog() {
        // requireContext throws if the fragment is detached, so this runs only from a live click.
        val builder = AlertDialog.Builder(requireContext())
        if (sharedPreferenceManager.accessToken.isBlank()) {
            builder.setMessage(R.string.referral_dashboard_sign_in_to_redeem)
                .setPositiveButton(R.string.referral_dashboard_sign_in) { _, _ -> ReferralDashboardSupplier(this, 2).invoke() }
        } else {
            builder.setTitle(R.string.referral_dashboard_btn_redeem)
                .setMessage(R.string.referral_dashboard_redeem_message)
                .setPositiveButton(R.string.referral_dashboard_btn_redeem) { _, _ -> ReferralDashboardSupplier(this, 0).invoke() }
                .setNeutralButton(R.string.referral_dashboard_btn_subscription) { _, _ -> ReferralDashboardSupplier(this, 1).invoke() }
        }
        // Cancel has no listener and only dismisses; both branches share it.
        builder.setNegativeButton(android.R.string.cancel, null).show()
    }

    fun navigateToSubscriptionActivity() {
        startActivity(Intent(safeContext(), SubscriptionActivity::class.java))
    }

    fun showToast(message: String) {
        // Without an attached context the toast is dropped silently.
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing binding makes every pending collector and handler return early; resetting
        // shownState makes the next view redraw and re-animate its state.
        binding = null
        shownState = -1
    }

    companion object {
        /**
         * Dashboard states passed to showState and compared with shownState.
         */
        private const val IN_PROGRESS = 0
        private const val COMPLETED = 1
        private const val REDEEMED = 2

        @JvmStatic
        fun onSettingsClicked(f: ReferralDashboardFragment, view: View) {
            f.findNavController().navigate(ReferralDashboardFragmentDirections.actionReferralDashboardFragmentToSettingsFragment())
        }

        @JvmStatic
        fun onApplyReferralClicked(f: ReferralDashboardFragment, view: View) {
            val binding = f.binding ?: return
            // The field's text is sent exactly as typed; no trimming happens here.
            f.viewModel.applyReferralCode(binding.etReferralCode.text.toString())
        }

        @JvmStatic
        fun onSubscriptionButtonOrUnavailableClicked(f: ReferralDashboardFragment, view: View) {
            f.showRedeemDialog()
        }

        @JvmStatic
        fun onShareReferralClicked(f: ReferralDashboardFragment, view: View) {
            f.shareCode()
        }

        @JvmStatic
        fun onCopyReferralClicked(f: ReferralDashboardFragment, view: View) {
            f.copyCode()
        }

        /** Opens or closes the reward tiers under the progress. */
        @JvmStatic
        fun onProgressDropdownClicked(f: ReferralDashboardFragment, view: View) {
            val tiers = f.binding?.llTiers ?: return
            tiers.visibility = if (tiers.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        /** A tap on the code field scrolls it into view once the keyboard is up. */
        @JvmStatic
        fun onEmailFieldTouchDown(f: ReferralDashboardFragment, binding: FragmentReferralDashboardBinding): Any =
            binding.root.postDelayed(ReferralDashboardRunnable(binding, 0), 500)

        @JvmStatic
        fun onEmailFieldFocusGained(f: ReferralDashboardFragment, binding: FragmentReferralDashboardBinding): Any =
            binding.root.postDelayed(ReferralDashboardRunnable(binding, 0), 800)

        @JvmStatic
        fun scrollToEnterCodeField(binding: FragmentReferralDashboardBinding) {
            // The top of llApplyReferral is measured in its parent's coordinates and is used as
            // the scroll view's target y.
            binding.svReferralDashboard.smoothScrollTo(0, binding.llApplyReferral.top)
        }

        @JvmStatic
        fun scrollToTopOnTouch(binding: FragmentReferralDashboardBinding) {
            binding.svReferralDashboard.smoothScrollTo(0, 0)
        }

        /** The redeem dialog's confirmation: the server redeems a completed referral or refuses. */
        @JvmStatic
        fun confirmStripeRedemption(f: ReferralDashboardFragment): Any = f.viewModel.updateReferralRedeem()

        @JvmStatic
        fun openSubscriptionFromDialog(f: ReferralDashboardFragment): Any = f.navigateToSubscriptionActivity()

        @JvmStatic
        fun navigateToLoginFromDialog(f: ReferralDashboardFragment): Any = f.findNavController().navigate(R.id.loginFragment)
    }
}
