/*
 * Shows the result of a speed test from six String arguments and offers follow-up actions.
 * onViewCreated writes the figures, shows or hides the offer card depending on subscription state,
 * and wires the clicks. It also routes system Back to the start screen instead of the test that
 * produced the result. The companion handlers read the same arguments again for sharing and use
 * the injected billing provider and analytics.
 */
package com.mirera.vgep.fragment.speedtest.result

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.activity.addCallback
import androidx.navigation.fragment.NavHostFragment
import app.analytics.AnalyticsTracker
import app.billing.BillingProvider
import app.ui.binding.SpeedTestResultBinding
import com.bumptech.glide.f_2
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.domain.model.EventCategory
import com.mirera.vgep.R
import com.mirera.vgep.activity.SubscriptionActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Speed-test result screen (`speedTestResultFragment`, six String arguments): the figures, test
 * again, share, and for unsubscribed users the offer card.
 */
@AndroidEntryPoint
class SpeedTestResultFragment : Hilt_SpeedTestResultFragment() {

    @Inject lateinit var billingProvider: BillingProvider

    @Inject lateinit var sharedPreferenceManager: SharedPreferenceManager

    @Inject lateinit var logAnalytics: AnalyticsTracker

    private var binding: SpeedTestResultBinding? = null

    /**
     * A missing argument or missing bundle yields empty text, so absent figures show blank.
     */
    private fun argument(name: String): String = arguments?.getString(name).orEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding wraps the inflated layout root.
        val binding = SpeedTestResultBinding(inflater.inflate(R.layout.fragment_speed_test_result, container, false))
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        binding.txtNumberDownload.text = argument("download")
        binding.downloadUnitText.text = argument("downloadUnit")
        binding.txtNumberUpload.text = argument("upload")
        binding.uploadUnitText.text = argument("uploadUnit")
        // Ping and jitter are placed into the milliseconds template, so the unit comes from the
        // string resource.
        binding.tvPingValue.text = getString(R.string.speed_test_ms_value, argument("ping"))
        binding.tvJitterValue.text = getString(R.string.speed_test_ms_value, argument("jitter"))
        // The figures arrive complete as arguments, so the loading layout is hidden straight away.
        binding.loadingProgressLayout.visibility = View.GONE

        val subscribed = sharedPreferenceManager.getIsSubscriptionActive()
        // Subscribers never see the card, and the discount text is filled only when the card is
        // shown.
        binding.cardMegaOfferContainerLayout.visibility = if (subscribed) View.GONE else View.VISIBLE
        if (!subscribed) {
            val discount = getString(R.string.speed_test_discount, billingProvider.getDiscountPercentage())
            binding.tvMegaOfferImageDiscountPercentage.text = discount
            binding.tvMegaOffer30PercentOff.text = discount
        }

        binding.ivBack.setOnClickListener(SpeedTestResultClickListener(this, 0))
        binding.btnTestAgain.setOnClickListener(SpeedTestResultClickListener(this, 1))
        // Looked up by id; requireViewById throws if the layout lacks iv_share_result.
        ViewCompat.requireViewById<View>(view, R.id.iv_share_result).setOnClickListener(SpeedTestResultClickListener(this, 2))
        binding.cardGetThisDealButton.setOnClickListener(SpeedTestResultClickListener(this, 3))
        binding.tvSeePlans.setOnClickListener(SpeedTestResultClickListener(this, 4))
        // See plans and the subscription button share index 4 and so take the same path.
        binding.subscriptionButton.setOnClickListener(SpeedTestResultClickListener(this, 4))
        // The callback is bound to the view's lifecycle and removed with the view. It replaces the
        // default Back, which would return to the finished test.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { backToStart() }
        logAnalytics.track("speed_test_result_viewed", mapOf("screen" to "Displayed"), EventCategory.UI_INTERACTION)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun backToStart() {
        // Inclusive false keeps speedTestStartFragment itself and removes everything above it.
        NavHostFragment.findNavController(this).popBackStack(R.id.speedTestStartFragment, false)
    }

    companion object {
        @JvmStatic
        fun onBackClick(fragment: SpeedTestResultFragment, view: View) {
            f_2.performHapticClick(view)
            fragment.backToStart()
        }

        /** Test again: a new run on the test screen. */
        @JvmStatic
        fun onRetestClick(fragment: SpeedTestResultFragment, view: View) {
            f_2.performHapticClick(view)
            val navController = NavHostFragment.findNavController(fragment)
            // Popping to the start screen first keeps the old result off the back stack below the
            // new run.
            navController.popBackStack(R.id.speedTestStartFragment, false)
            navController.navigate(R.id.testmainFragment)
        }

        /** Shares the figures as text. */
        @JvmStatic
        fun onShareClick(fragment: SpeedTestResultFragment, view: View) {
            f_2.performHapticClick(view)
            // The six values go in this order: download, unit, upload, unit, ping, jitter; the
            // share template must use its placeholders in the same order.
            val text = fragment.getString(
                R.string.speed_test_share_text,
                fragment.argument("download"), fragment.argument("downloadUnit"),
                fragment.argument("upload"), fragment.argument("uploadUnit"),
                fragment.argument("ping"), fragment.argument("jitter")
            )
            val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
            fragment.startActivity(Intent.createChooser(send, fragment.getString(R.string.share_via)))
            fragment.logAnalytics.track("speed_test_result_shared", mapOf("button" to "Share"), EventCategory.UI_INTERACTION)
        }

        /** The offer card's deal button: the purchase flow. */
        @JvmStatic
        fun onPremiumClick(fragment: SpeedTestResultFragment, view: View) {
            f_2.performHapticClick(view)
            // With no host activity the purchase is not started.
            val activity = fragment.activity ?: return
            fragment.billingProvider.startPurchase(activity)
        }

        /** See plans / PRO button: the paywall. */
        @JvmStatic
        fun onDetailsClick(fragment: SpeedTestResultFragment, view: View) {
            f_2.performHapticClick(view)
            val activity = fragment.activity ?: return
            // The from extra labels this screen as the entry point for the subscription screen.
            fragment.startActivity(Intent(activity, SubscriptionActivity::class.java).putExtra("from", "SPEED TEST RESULT SCREEN"))
        }
    }
}
