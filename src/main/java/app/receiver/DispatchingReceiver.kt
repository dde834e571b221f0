package app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.mirera.vgep.activity.FraudDetectionActivity

/**
 * BroadcastReceiver shared by several registrations; [kind] selects which body runs
 * and [target] is the object that body works on.
 */
class DispatchingReceiver(@JvmField val target: Any, @JvmField val kind: Int) :
    BroadcastReceiver() {
    /**
     * kind picks the branch and the type target is cast to, so a kind paired with the wrong target
     * fails with ClassCastException on the first broadcast rather than at construction.
     */
    override fun onReceive(context: Context, intent: Intent) {
        when (this.kind) {
            2 -> {
                val activity = this.target as FraudDetectionActivity
                // Any other action reaching this receiver is ignored.
                if (intent.action == "com.mirera.vgep.action.URL_INSPECTOR_MONITORING_STATE_CHANGED") {
                    val mode = FraudDetectionActivity.MODE_DEFAULT
                    activity.viewModel.refreshMonitoring()
                    activity.refreshPermissionStatus()
                }
            }

            // The other kinds were library receivers (split install, device, battery, power and
            // storage trackers) that nothing constructs; they are not part of this build.
            else -> throw IllegalArgumentException("Unknown receiver kind $kind")
        }
    }
}
