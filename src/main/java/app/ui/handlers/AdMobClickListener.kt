/*
 * Turns a click on the ad test screen into one ad action, chosen by the mode given at
 * construction. Mode 0 requests a banner, modes 1 and 3 load an interstitial or rewarded ad, modes
 * 2 and 4 show them, and any other value copies the advertising ID from the screen's text view.
 * Each ad call gets AdMobLogCallback instances whose mode picks the log line, so the ad manager's
 * results reach the activity's log.
 */
package app.ui.handlers

import android.content.ClipData
import android.content.ClipboardManager
import com.mirera.vgep.activity.AdMobTestActivity

class AdMobClickListener(private val activity: AdMobTestActivity, private val mode: Int) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View) {
        when (mode) {
            0 -> {
                activity.appendLog("Loading banner ad...")
                // Only the last callback logs anything; its mode 1 writes the banner failure text.
                activity.adManager().showBannerAd(activity, activity.bannerContainer, activity, {}, {}, AdMobLogCallback(activity, 1))
                activity.appendLog("Banner ad requested")
            }
            1 -> {
                activity.appendLog("Loading interstitial ad...")
                // Callback mode 2 logs that the interstitial is ready, and mode 3 logs a load
                // failure.
                activity.adManager().loadInterstitialAd(activity, AdMobLogCallback(activity, 2), AdMobLogCallback(activity, 3))
            }
            2 -> {
                activity.appendLog("Attempting to show interstitial ad...")
                activity.adManager().showInterstitialAd(activity, {}, {}, { AdMobTestAdClosedCallback(activity, 0).invoke() }, AdMobLogCallback(activity, 0))
            }
            3 -> {
                activity.appendLog("Loading rewarded ad...")
                activity.adManager().loadRewardedAd(activity, AdMobLogCallback(activity, 4), AdMobLogCallback(activity, 5))
            }
            4 -> {
                activity.appendLog("Attempting to show rewarded ad...")
                activity.adManager().showRewardedAd(activity, {}, {}, { amount, type -> activity.appendLog("Reward earned: $amount $type") }, { AdMobTestAdClosedCallback(activity, 1).invoke() }, AdMobLogCallback(activity, 6))
            }
            else -> {
                val original = activity.gaidTextView.getText().toString()
                if (original.contains("GAID:")) {
                    // For the text "GAID: abc\nstatus" this keeps "abc". If the text holds "GAID:"
                    // without the following space, substringAfter finds no delimiter and returns
                    // the whole text, which is then copied.
                    val cleanGaid = original.substringAfter("GAID: ").substringBefore("\n")
                    val clipboard = activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText("Google Advertising ID", cleanGaid))
                    android.widget.Toast.makeText(activity, "GAID copied to clipboard", android.widget.Toast.LENGTH_SHORT).show()
                    activity.appendLog("GAID copied to clipboard")
                } else {
                    android.widget.Toast.makeText(activity, "GAID not available yet", android.widget.Toast.LENGTH_SHORT).show()
                    activity.appendLog("GAID not available to copy")
                }
            }
        }
    }
}
