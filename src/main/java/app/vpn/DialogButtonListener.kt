/*
 * Only closes a dialog on click. The action code picks dismiss or cancel and whether haptic
 * feedback comes first; no host code is called.
 */
package app.vpn

import android.app.AlertDialog
import android.view.View
import com.bumptech.glide.f_2

class DialogButtonListener(
    val dialog: AlertDialog,
    val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0  -> { dialog.dismiss() }
            // cancel() also notifies the dialog's cancel listener before dismissing, unlike
            // dismiss(); codes 1, 3, 5, 7, 8, 12, 15 and 18 take this path.
            1  -> { dialog.cancel() }
            // Only haptic branches dereference v, so a null view throws here but not in the plain
            // dismiss or cancel branches.
            2  -> { f_2.performHapticClick(v!!); dialog.dismiss() }
            3  -> { dialog.cancel() }
            4  -> { dialog.dismiss() }
            5  -> { dialog.cancel() }
            6  -> { f_2.performHapticClick(v!!); dialog.dismiss() }
            7  -> { dialog.cancel() }
            8  -> { dialog.cancel() }
            9  -> { f_2.performHapticClick(v!!); dialog.dismiss() }
            10 -> { dialog.dismiss() }
            11 -> { f_2.performHapticClick(v!!); dialog.dismiss() }
            12 -> { dialog.cancel() }
            13 -> { f_2.performHapticClick(v!!); dialog.dismiss() }
            14 -> { dialog.dismiss() }
            15 -> { dialog.cancel() }
            16 -> { f_2.performHapticClick(v!!); dialog.dismiss() }
            17 -> { f_2.performHapticClick(v!!); dialog.dismiss() }
            18 -> { dialog.cancel() }
            19 -> { dialog.dismiss() }
            20 -> { dialog.dismiss() }
            21 -> { f_2.performHapticClick(v!!); dialog.dismiss() }
            22 -> { dialog.dismiss() }
            else -> { f_2.performHapticClick(v!!); dialog.dismiss() }
        }
    }
}
