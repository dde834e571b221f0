package com.mirera.vgep.fragment.referral

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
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
import kotlinx.coroutines.launch

/**
 * Refer and earn for a signed-in user: their code (copy, share), the reward tiers and how many
 * referred friends subscribed, applying a friend's code, and redeeming a completed referral.
 */
@AndroidEntryPoint
class ReferralDashboardFragment : Hilt_ReferralDashboardFragment() {

    @Inject
    @ApplicationContext
    lateinit var applicationContext: Context

    @Inject
    lateinit var sharedPreferenceManager: SharedPreferenceManager

    @Inject
    lateinit var billingProvider: BillingProvider

    private var binding: FragmentReferralDashboardBinding? = null

    private val viewModel: ReferralViewModel by viewModels()

    fun safeContext(): Context = context ?: activity ?: applicationContext

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentReferralDashboardBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        if (sharedPreferenceManager.accessToken.isBlank()) {
            showToast(getString(R.string.referral_dashboard_sign_in_first))
            findNavController().popBackStack()
            return
        }
        binding.ivBack.setOnClickListener {
            findNavController().navigate(ReferralDashboardFragmentDirections.actionReferralDashboardFragmentToSettingsFragment())
        }
        binding.btnCopyReferral.setOnClickListener { copyCode() }
        binding.btnShareReferral.setOnClickListener { shareCode() }
        binding.btnApplyReferral.setOnClickListener { viewModel.applyReferralCode(binding.etReferralCode.text.toString()) }
        binding.btnRedeem.setOnClickListener { viewModel.updateReferralRedeem() }
        binding.btnSubscription.setOnClickListener { navigateToSubscriptionActivity() }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeReferralFlows(this@ReferralDashboardFragment)
            }
        }
        viewModel.refreshReferralProgress(true)
    }

    suspend fun observeReferralProgressData() {
        viewModel.referralProgressFlow.collect { showProgress(it) }
    }

    suspend fun observeReferralProgressState() {
        viewModel.progressRequestFlow.collect { state ->
            binding?.cpiProgressLoader?.visibility = if (state == ReferralProgressLoading) View.VISIBLE else View.GONE
            if (state is AuthError) showToast(state.exception.message.toString())
        }
    }

    suspend fun observeApplyReferralCode() {
        viewModel.applyReferralFlow.collect { state: ReferralProgressState ->
            val binding = binding ?: return@collect
            val loading = state == ReferralProgressLoading
            binding.cpiApplyLoader.visibility = if (loading) View.VISIBLE else View.GONE
            binding.tvApplyReferralText.visibility = if (loading) View.INVISIBLE else View.VISIBLE
            binding.btnApplyReferral.isEnabled = !loading
            when (state) {
                is ReferralProgressSuccess -> {
                    binding.etReferralCode.text.clear()
                    showToast(state.data.toString())
                }
                is AuthError -> showToast(state.exception.message.toString())
                ReferralProgressIdle, ReferralProgressLoading -> Unit
            }
        }
    }

    suspend fun observeUpdateReferralRedeemState() {
        launchIn { viewModel.errorReqFlow.collect { showToast(it) } }
        viewModel.redeemedReqFlow.collect { showToast(getString(R.string.referral_dashboard_redeemed)) }
    }

    private fun launchIn(block: suspend () -> Unit) {
        viewLifecycleOwner.lifecycleScope.launch { block() }
    }

    private fun showProgress(data: ReferralProgressData?) {
        val binding = binding ?: return
        binding.tvReferralCode.text = data?.referralCode ?: viewModel.getReferralCode() ?: "-"
        binding.tvStatusMessage.text = data?.statusMessage.orEmpty()
        val progress = data?.progress
        val subscribed = progress?.subscribedCount ?: 0
        val tiers = progress?.tiers.orEmpty()
        val goal = tiers.firstOrNull()?.threshold ?: sharedPreferenceManager.getReferralCompletionThreshold()
        binding.tvProgressSummary.text = getString(R.string.referral_dashboard_progress, subscribed, goal, progress?.totalReferred ?: 0)
        binding.pbReferralProgress.max = maxOf(goal, 1)
        binding.pbReferralProgress.progress = minOf(subscribed, maxOf(goal, 1))
        binding.llTiers.removeAllViews()
        tiers.forEach { tier ->
            binding.llTiers.addView(TextView(safeContext()).apply {
                text = getString(
                    if (tier.achieved == true) R.string.referral_dashboard_tier_done else R.string.referral_dashboard_tier_open,
                    tier.threshold ?: 0, tier.reward.orEmpty()
                )
            })
        }
        val redeemed = data?.isRedeemed == true
        binding.btnRedeem.visibility = if (viewModel.isReferralComplete() && goal > 0 && !redeemed) View.VISIBLE else View.GONE
        binding.tvAppliedReferral.text = data?.appliedReferral?.code?.let { getString(R.string.referral_dashboard_applied, it) }.orEmpty()
        binding.llApplyReferral.visibility = if (data?.canApplyReferral == false) View.GONE else View.VISIBLE
    }

    private fun copyCode() {
        val code = binding?.tvReferralCode?.text?.toString().orEmpty()
        val clipboard = safeContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("referral_code", code))
        showToast(getString(R.string.referral_dashboard_copied))
    }

    private fun shareCode() {
        val code = binding?.tvReferralCode?.text?.toString().orEmpty()
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, getString(R.string.referral_dashboard_share_text, code))
        startActivity(Intent.createChooser(send, getString(R.string.referral_dashboard_btn_share_referral)))
    }

    fun navigateToSubscriptionActivity() {
        startActivity(Intent(safeContext(), SubscriptionActivity::class.java))
    }

    fun showToast(message: String) {
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
