/*
 * Forwards a click to one of two host callbacks: code 0 goes to settingsAction, any other code to
 * settingsRepo, and nothing is closed.
 */
package app.vpn

import android.view.View
import com.bumptech.glide.f_2

class SettingsCallbackListener(
    val host: DialogManager,
    val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> { f_2.performHapticClick(v!!); host.settingsAction?.invoke() }
            else  -> { f_2.performHapticClick(v!!); host.settingsRepo?.invoke() }
        }
    }
}
