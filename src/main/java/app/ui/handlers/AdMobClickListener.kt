package app.ui.handlers

import android.content.ClipData
import android.content.ClipboardManager
import app.ads.StreamUtils
import app.data.dao.DatabaseQueryFunction
import app.viewmodel.LambdaDispatcher
import com.mirera.vgep.activity.AdMobTestActivity

/**
 * Mode picks the ad test action; any mode above 4 copies the GAID shown on screen.
 */
class AdMobClickListener(private val activity: AdMobTestActivity, private val mode: Int) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View) {
        when (mode) {
            0 -> {
                activity.appendLog("Loading banner ad...")
                // Banner failures are logged through callback mode 1.
                activity.adManager().loadBannerAd(activity, activity.bannerContainer, activity, LambdaDispatcher(23), DatabaseQueryFunction(17), AdMobLogCallback(activity, 1))
                activity.appendLog("Banner ad requested")
            }
            1 -> {
                activity.appendLog("Loading interstitial ad...")
                activity.adManager().loadInterstitialAd(activity, AdMobLogCallback(activity, 2), AdMobLogCallback(activity, 3))
            }
            2 -> {
                activity.appendLog("Attempting to show interstitial ad...")
                StreamUtils.showInterstitialAd(activity.adManager(), activity, null, AdMobTestAdClosedCallback(activity, 0), AdMobLogCallback(activity, 0), 6)
            }
            3 -> {
                activity.appendLog("Loading rewarded ad...")
                activity.adManager().loadRewardedAd(activity, AdMobLogCallback(activity, 4), AdMobLogCallback(activity, 5))
            }
            4 -> {
                activity.appendLog("Attempting to show rewarded ad...")
                activity.adManager().showRewardedAd(activity, DatabaseQueryFunction(15), DatabaseQueryFunction(16), cn.w_2(activity, 5), AdMobTestAdClosedCallback(activity, 1), AdMobLogCallback(activity, 6))
            }
            else -> {
                val original = activity.gaidTextView.getText().toString()
                // Copies only once the text view holds a "GAID:" value; the text after "GAID: " is
                // cut at the first newline, so only the ID is put on the clipboard.
                if (cn.x_2.O(original, "GAID:", false)) {
                    val cleanGaid = cn.x_2.C0(cn.x_2.y0(original, "GAID: "), "\n")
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
