/*
 * Submits a dialog's text input together with a selected index read from a shared IntRef.
 */
package app.vpn

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import com.bumptech.glide.f_2
import kotlin.jvm.internal.Ref

class InputSubmitListener(
    val selectedIndex: Ref.IntRef,
    val input: EditText,
    val host: DialogManager,
    val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        f_2.performHapticClick(v!!)
        // An index of 0 or below keeps the dialog open. Index 2 with "  hi " passes (2, "hi").
        if (selectedIndex.element > 0) {
            val result = input.text.toString().trim()
            host.valueCallback?.invoke(selectedIndex.element, result)
            dialog.dismiss()
        }
    }
}
