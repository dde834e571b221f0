/*
 * Run screen of the speed test. It starts a test in the activity-scoped
 * SpeedTestGoFragmentViewModel with the server held by SpeedTestViewModel, mirrors that model's
 * LiveData onto text views and the gauge, and leaves for the result screen when phase reaches
 * DONE. Because both models outlive the view, a recreated view reattaches to a test already in
 * progress rather than starting another. Finishing, system back and the back icon all call
 * cancelTest, which puts phase back to IDLE so the next visit starts a new test.
 */
package com.mirera.vgep.fragment.speedtest.test

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import android.widget.TextView
import androidx.activity.addCallback
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.NavHostFragment
import app.analytics.AnalyticsTracker
import app.speedtest.cache.SuccessResult
import app.viewmodel.SpeedTestViewModel
import com.bumptech.glide.f_2
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.domain.model.EventCategory
import com.mirera.vgep.R
import com.mirera.vgep.activity.SubscriptionActivity
import com.mirera.vgep.fragment.speedtest.start.SpeedTestGoFragmentViewModel
import com.mirera.vgep.fragment.speedtest.start.SpeedTestGoFragmentViewModel.Phase
import com.mirera.vgep.speedtest.ui.SuperGaugeView
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject

/**
 * Speed-test run screen (`testmainFragment`): runs the test against the server the start screen
 * chose, shows the live speed on the gauge, then opens the result screen with the six figures.
 */
@AndroidEntryPoint
class SpeedTestMainFragment : Hilt_SpeedTestMainFragment() {

    @Inject lateinit var logAnalytics: AnalyticsTracker

    @Inject lateinit var sharedPreferenceManager: SharedPreferenceManager

    private val speedTestViewModel: SpeedTestViewModel by activityViewModels()

    /**
     * Activity-scoped, so the running test and its figures survive the recreation of this view.
     */
    private val testViewModel: SpeedTestGoFragmentViewModel by activityViewModels()

    /**
     * Kept alongside the local gaugeView so that handleOnEndSpeedTest can reach the gauge; it is
     * null after onDestroyView, which makes that animation skip.
     */
    private var gauge: SuperGaugeView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_speed_test_main, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val gaugeView = ViewCompat.requireViewById<SuperGaugeView>(view, R.id.gauge_speed_test).also { gauge = it }
        val gaugeValue = ViewCompat.requireViewById<TextView>(view, R.id.tv_speed_test_gauge_value)
        val phaseText = ViewCompat.requireViewById<TextView>(view, R.id.tv_speed_test_phase)
        val retry = ViewCompat.requireViewById<View>(view, R.id.btn_speed_test_retry)
        ViewCompat.requireViewById<View>(view, R.id.iv_speed_test_back).setOnClickListener(SpeedTestMainClickListener(this, 0))
        ViewCompat.requireViewById<View>(view, R.id.subscription_button).setOnClickListener(SpeedTestMainClickListener(this, 1))
        retry.setOnClickListener(SpeedTestMainClickListener(this, 2))
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { leave() }

        // Download and upload drive the same gauge and central value; since startTest zeroes both,
        // only the current phase's own figure changes afterwards.
        val figures = listOf(
            testViewModel.download to ViewCompat.requireViewById<TextView>(view, R.id.tv_speed_test_download),
            testViewModel.upload to ViewCompat.requireViewById<TextView>(view, R.id.tv_speed_test_upload)
        )
        for ((live, text) in figures) {
            // Observers are bound to the view's lifecycle and deliver only while it is started, so
            // they stop with the view.
            live.observe(viewLifecycleOwner) { mbps ->
                text.text = format(mbps)
                gaugeValue.text = format(mbps)
                // Each update starts a new 300 ms animation from wherever the gauge currently is.
                animateGauge(gaugeView, mbps.toFloat())
            }
        }
        testViewModel.ping.observe(viewLifecycleOwner) {
            // The view is looked up again on every update rather than held.
            ViewCompat.requireViewById<TextView>(view, R.id.tv_speed_test_ping).text = getString(R.string.speed_test_ms_value, format(it))
        }
        testViewModel.jitter.observe(viewLifecycleOwner) {
            ViewCompat.requireViewById<TextView>(view, R.id.tv_speed_test_jitter).text = getString(R.string.speed_test_ms_value, format(it))
        }
        testViewModel.phase.observe(viewLifecycleOwner) { phase ->
            retry.visibility = if (phase == Phase.FAILED) View.VISIBLE else View.GONE
            phaseText.text = when (phase) {
                Phase.PING -> getString(R.string.speed_test_phase_ping)
                Phase.DOWNLOAD -> getString(R.string.speed_test_phase_download)
                Phase.UPLOAD -> getString(R.string.speed_test_phase_upload)
                Phase.FAILED -> getString(R.string.error_speed_test_failed)
                else -> ""
            }
            // DONE hands off to the result screen, and handleOnEndSpeedTest resets phase to IDLE
            // right away.
            if (phase == Phase.DONE) handleOnEndSpeedTest()
        }
        // A test already in PING, DOWNLOAD or UPLOAD keeps running after the view is recreated,
        // and a FAILED one waits for the retry button instead of restarting.
        if (testViewModel.phase.value == Phase.IDLE || testViewModel.phase.value == Phase.DONE) startTest()
        logAnalytics.track("speed_test_run_viewed", mapOf("screen" to "Displayed"), EventCategory.UI_INTERACTION)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        gauge = null
    }

    private fun startTest() {
        // The server comes from the start screen's result as it stands when the test starts.
        val server = (speedTestViewModel.servers.value as? SuccessResult)?.data?.optimizedLibreServer
        if (server == null) {
            // Without a server there is nothing to test, so the screen returns to the start
            // screen.
            NavHostFragment.findNavController(this).popBackStack()
            return
        }
        testViewModel.startTest(server)
    }

    private fun animateGauge(view: SuperGaugeView, target: Float) {
        // Animates from the gauge's current value to the new speed over 300 ms.
        ValueAnimator.ofFloat(view.value, target).apply {
            duration = 300
            addUpdateListener(SuperGaugeAnimatorListener(view, 1))
        }.start()
    }

    /** The test finished: the gauge falls back to 0 and the result screen opens with the figures. */
    private fun handleOnEndSpeedTest() {
        // Skipped when the view is already gone.
        gauge?.let { view ->
            ValueAnimator.ofFloat(view.value, 0f).apply {
                duration = 500
                addUpdateListener(SuperGaugeAnimatorListener(view, 0))
            }.start()
        }
        val unit = getString(R.string.speed_test_mbps)
        // The figures are read after the last posts and formatted to two decimals; a value never
        // set becomes "0.00", and both speed units use the same Mbps string.
        val directions = SpeedTestMainFragmentDirections.actionTestmainFragmentToSpeedTestResultFragment(
            format(testViewModel.download.value), format(testViewModel.upload.value), unit, unit,
            format(testViewModel.ping.value), format(testViewModel.jitter.value)
        )
        // Back to idle, so coming back to this screen starts a new test instead of re-opening the result.
        testViewModel.cancelTest()
        logAnalytics.track("speed_test_completed", mapOf("screen" to "Result"), EventCategory.UI_INTERACTION)
        NavHostFragment.findNavController(this).navigate(directions)
    }

    private fun leave() {
        // Cancels first so the test does not keep running after the screen is left; phase becomes
        // IDLE.
        testViewModel.cancelTest()
        NavHostFragment.findNavController(this).popBackStack()
    }

    companion object {
        /**
         * Locale.US keeps a dot as the decimal separator whatever the device language; for
         * example, 47.6837 gives "47.68" and null gives "0.00".
         */
        private fun format(value: Double?): String = String.format(Locale.US, "%.2f", value ?: 0.0)

        /** Back: stops the test and returns to the start screen. */
        @JvmStatic
        fun onFirstClick(fragment: SpeedTestMainFragment, view: View) {
            f_2.performHapticClick(view)
            fragment.leave()
        }

        /** The PRO button: the paywall. */
        @JvmStatic
        fun onSecondClick(fragment: SpeedTestMainFragment, view: View) {
            f_2.performHapticClick(view)
            val activity = fragment.activity ?: return
            fragment.startActivity(Intent(activity, SubscriptionActivity::class.java).putExtra("from", "SPEED TEST SCREEN"))
        }

        /** Retry after a failed test. */
        @JvmStatic
        fun onThirdClick(fragment: SpeedTestMainFragment, view: View) {
            f_2.performHapticClick(view)
            // Reads the server again; when it is gone, the screen pops back instead of retrying.
            fragment.startTest()
        }

        /** A step of the gauge animation toward the latest speed. */
        @JvmStatic
        fun onGaugeAnimationUpdate(view: SuperGaugeView, animator: ValueAnimator) {
            // The animator was built with ofFloat, so animatedValue is a Float.
            view.value = animator.animatedValue as Float
        }

        /** A step of the gauge's fall back to 0 at the end of the test. */
        @JvmStatic
        fun updateGauge(view: SuperGaugeView, animator: ValueAnimator) {
            view.value = animator.animatedValue as Float
        }
    }
}
