/*
 * A suspending function object that renders FraudDetectionActivity's view model state while the
 * screen is started. repeatOnLifecycle starts collecting stateFlow each time the activity reaches
 * STARTED and cancels that collection when it drops below. No views are touched while the screen
 * is stopped, and invoke returns only once the lifecycle is destroyed. Each emitted state redraws
 * both permission rows, then styles the toggle button and hint as stop or start. The monitor rows
 * are updated only when monitoring is active.
 */
package app.ui.handlers

import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.mirera.vgep.R
import com.mirera.vgep.activity.FraudDetectionActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Shows the fraud view model's state on the screen while it is started: permission rows, the
 * start/stop button with its hint, and the per-channel monitor rows (card hidden when off).
 */
class FraudDetectionStartCoroutine(private val activity: FraudDetectionActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The collection is re-run from the latest state on every return to STARTED, so a state
        // emitted while stopped is still drawn on resume.
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            activity.viewModel.stateFlow.collect { state ->
                with(activity) {
                    updatePermissionStatusView(smsPermissionLayout, smsPermissionIcon, smsPermissionText, state.smsGranted)
                    updatePermissionStatusView(
                        notificationPermissionLayout,
                        notificationPermissionIcon,
                        notificationPermissionText,
                        state.notificationListenerGranted,
                    )
                    // Clearing the tint lets the background drawable set below show its own
                    // colours instead of a tinted version.
                    btnToggleMonitoring.backgroundTintList = null
                    // Active state: stop-styled button with fiery_garnet text, stop hint, visible
                    // card, and each channel row drawn from its own flag.
                    if (state.isMonitoringActive) {
                        btnToggleMonitoring.setBackgroundResource(R.drawable.bg_btn_stop_monitoring)
                        btnToggleMonitoring.text = getString(R.string.url_inspector_btn_stop)
                        btnToggleMonitoring.setTextColor(ContextCompat.getColor(this, R.color.fiery_garnet))
                        monitoringHint.text = getString(R.string.url_inspector_btn_hint_stop)
                        monitoringCard.visibility = View.VISIBLE
                        updateMonitoringStatusView(smsMonitorLayout, smsMonitorText, state.isSmsMonitoringActive)
                        updateMonitoringStatusView(
                            notificationMonitorLayout,
                            notificationMonitorText,
                            state.isNotificationMonitoringActive,
                        )
                    } else {
                        btnToggleMonitoring.setBackgroundResource(R.drawable.bg_btn_start_monitoring)
                        btnToggleMonitoring.text = getString(R.string.url_inspector_btn_start)
                        btnToggleMonitoring.setTextColor(ContextCompat.getColor(this, R.color.white))
                        monitoringHint.text = getString(R.string.url_inspector_btn_hint_start)
                        // When monitoring is off, the card is hidden and its rows keep their last
                        // drawing until the next active state redraws them.
                        monitoringCard.visibility = View.GONE
                    }
                }
            }
        }
    }
}
