/*
 * Resets a dialog's input area on click: it shows the group, blanks and disables the primary
 * button, disables the secondary one, runs the host's optional bridge callback, then closes the
 * dialog.
 */
package app.vpn

import android.app.AlertDialog
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.Group
import com.bumptech.glide.f_2

class ClearInputListener(
    val group: Group,
    val primaryButton: Button,
    val secondaryButton: Button,
    val host: DialogManager,
    val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        f_2.performHapticClick(v!!)
        group.visibility = View.VISIBLE
        primaryButton.apply { this.text = ""; isEnabled = false }
        secondaryButton.isEnabled = false
        host.bridge?.invoke()
        dialog.dismiss()
    }
}
