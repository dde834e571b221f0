/*
 * Handles the delete key for one OTP digit field. It clears that field's text, or, if the field is
 * already empty, clears the previous field and moves focus and the cursor there.
 */
package app.vpn

import android.view.KeyEvent
import android.view.View
import android.widget.EditText

class OtpBackspaceListener(private val editText: EditText, private val index: Int, private val fields: List<EditText>) : View.OnKeyListener {

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // 67 and 0 are KeyEvent.KEYCODE_DEL and ACTION_DOWN, so only the press acts, not the
        // release.
        if (keyCode == 67 && event.getAction() == 0) {
            if (editText.getText().length > 0) {
                editText.getText().clear()
                return true
            }
            if (index > 0) {
                val prev = fields.get(index - 1)
                prev.getText().clear()
                prev.requestFocus()
                prev.setSelection(prev.getText().length)
                return true
            }
        }
        // Other keys, and delete in an empty first field, fall through to default handling.
        return false
    }
}
