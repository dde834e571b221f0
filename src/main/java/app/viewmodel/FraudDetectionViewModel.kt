/*
 * Turns fraud monitoring on and off from FraudDetectionActivity and keeps a UiState flow of the
 * grant and monitoring flags. startMonitoring registers the SMS receiver when SMS is granted,
 * starts the URL inspector foreground service, saves the monitoring flag and updates the state.
 * stopMonitoring undoes this and then calls refreshMonitoring, which rebuilds the monitoring flags
 * from the saved value. isReceiverRegistered is shared by these methods so the receiver is
 * registered and unregistered at most once.
 */
package app.viewmodel

import android.content.Intent
import android.content.IntentFilter
import android.provider.Telephony
import android.util.Log
import androidx.lifecycle.ViewModel
import app.receiver.SmsBroadcastReceiver
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.vgep.activity.FraudDetectionActivity
import com.mirera.vgep.service.UrlInspectorForegroundService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class FraudDetectionViewModel(
    val smsBroadcastReceiver: SmsBroadcastReceiver,
    private val sharedPreferenceManager: SharedPreferenceManager
) : ViewModel() {

    /**
     * The three monitoring flags are derived values: startMonitoring and refreshMonitoring
     * recompute them from isMonitoringActive and the two grant flags.
     */
    data class UiState(
        val smsGranted: Boolean                 = false,
        val notificationListenerGranted: Boolean = false,
        val isMonitoringActive: Boolean         = false,
        val isSmsMonitoringActive: Boolean      = false,
        val isNotificationMonitoringActive: Boolean = false
    )

    // Backing mutable state
    val _state = MutableStateFlow(UiState())
    // Expose as read-only StateFlow
    val stateFlow: StateFlow<UiState> = _state.asStateFlow()

    // Track whether we've already registered the receiver
    var isReceiverRegistered = false

    /**
     * Only isMonitoringActive is restored from preferences here; the SMS and notification flags
     * stay false until startMonitoring or refreshMonitoring recomputes them.
     */
    init {
        _state.value = _state.value.copy(
            isMonitoringActive = sharedPreferenceManager.isUrlMonitoringActive,
        )
    }

    /** Starts URL monitoring and, if SMS access is granted, SMS monitoring */
    fun startMonitoring(context: FraudDetectionActivity) {
        // Read once, so the receiver decision and the later state update use the same grant value.
        val currentSmsGranted = _state.value.smsGranted

        // 1. Register SMS BroadcastReceiver
        if (currentSmsGranted && !isReceiverRegistered) {
            // The isReceiverRegistered check prevents a second registration of the same receiver
            // when startMonitoring is called again.
            val filter = IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
            context.registerReceiver(smsBroadcastReceiver, filter)
            isReceiverRegistered = true
            Log.d("FraudDetectionVM", "SMS BroadcastReceiver registered")
        }

        // 2. Start foreground service
        val intent = Intent(context, UrlInspectorForegroundService::class.java)
        // The service starts even without SMS access, so URL monitoring runs on its own.
        context.startForegroundService(intent)

        // 3. Persist state
        sharedPreferenceManager.isUrlMonitoringActive = true

        // Example: with smsGranted false, monitoring becomes active but isSmsMonitoringActive
        // stays false because no receiver was registered.
        _state.value = _state.value.copy(
            isMonitoringActive = true,
            isSmsMonitoringActive = currentSmsGranted && isReceiverRegistered,
            isNotificationMonitoringActive = _state.value.notificationListenerGranted
        )

        Log.d(
            "FraudDetectionVM",
            "Monitoring started — SMS: $currentSmsGranted, Notification: ${_state.value.notificationListenerGranted}"
        )
    }

    /**
     * Stops monitoring: drops the SMS receiver and asks the foreground service to stop, then
     * persists the flag and re-syncs the state.
     */
    fun stopMonitoring(context: FraudDetectionActivity) {
        // Android's unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the call is guarded by the flag.
        if (isReceiverRegistered) {
            context.unregisterReceiver(smsBroadcastReceiver)
            isReceiverRegistered = false
        }
        // The stop request is an intent with the stop action, delivered to the running service
        // through startService.
        context.startService(
            Intent(context, UrlInspectorForegroundService::class.java)
                .setAction("com.mirera.vgep.action.STOP_URL_INSPECTOR"),
        )
        // The flag is saved before refreshMonitoring so the refresh reads false and clears all
        // three monitoring flags.
        sharedPreferenceManager.isUrlMonitoringActive = false
        refreshMonitoring()
    }

    /** Re-syncs the UI state with the persisted monitoring flag */
    fun refreshMonitoring() {
        // Example: active true, smsGranted true and notificationListenerGranted false give
        // isSmsMonitoringActive true and isNotificationMonitoringActive false.
        val active = sharedPreferenceManager.isUrlMonitoringActive
        _state.value = _state.value.copy(
            isMonitoringActive = active,
            isSmsMonitoringActive = active && _state.value.smsGranted,
            isNotificationMonitoringActive = active && _state.value.notificationListenerGranted
        )
        // This resets only the flag; stopMonitoring has already unregistered the receiver before
        // it calls this method.
        if (!active) isReceiverRegistered = false
    }

    /**
     * This only logs; the receiver and the service are released in stopMonitoring.
     */
    override fun onCleared() {
        Log.d("FraudDetectionVM", "ViewModel cleared")
    }
}
