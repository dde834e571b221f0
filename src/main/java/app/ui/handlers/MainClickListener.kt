/*
 * Handles two clicks on the main screen: mode 0 forwards to onBannerClicked, and any other mode
 * hides the enhanced AI banner, both after calling performHapticClick on the view.
 */
package app.ui.handlers

import android.view.View
import com.mirera.vgep.activity.MainActivity

class MainClickListener(private val activity: MainActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                com.bumptech.glide.f_2.performHapticClick(view)
                activity.onBannerClicked()
            }
            else -> {
                com.bumptech.glide.f_2.performHapticClick(view)
                activity.hideEnhancedAiBanner()
            }
        }
    }
}
