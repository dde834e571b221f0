/*
 * One listener class serves two views, chosen by kind: 0 calls the activity's monitoring toggle,
 * and any other value finishes the activity.
 */
package app.ui.handlers

import android.view.View
import com.mirera.vgep.activity.FraudDetectionActivity

/** Clicks of the fraud detection screen: kind 0 the monitoring toggle, kind 1 the toolbar's back arrow. */
class FraudDetectionClickListener(private val activity: FraudDetectionActivity, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // Only 0 is tested, so every other kind value behaves as the back arrow.
        when (kind) {
            0 -> activity.onMonitoringToggleClicked()
            else -> activity.finish()
        }
    }
}
