/*
 * Logs the outcome of an ad call to the test activity, with the mode picking the message. Modes 0
 * to 5 are listed, and every other value, such as 6, logs a rewarded-ad show failure.
 */
package app.ui.handlers

import com.mirera.vgep.activity.AdMobTestActivity

class AdMobLogCallback(private val activity: AdMobTestActivity, private val mode: Int) : (String) -> Unit {
    override fun invoke(msg: String) {
        when (mode) {
            0 -> activity.appendLog("Interstitial ad failed to show: $msg")
            1 -> activity.appendLog("Banner ad failed: $msg")
            2 -> activity.appendLog("Interstitial ad loaded and ready to show")
            3 -> activity.appendLog("Interstitial ad failed to load: $msg")
            4 -> activity.appendLog("Rewarded ad loaded and ready to show")
            5 -> activity.appendLog("Rewarded ad failed to load: $msg")
            else -> activity.appendLog("Rewarded ad failed to show: $msg")
        }
    }
}
