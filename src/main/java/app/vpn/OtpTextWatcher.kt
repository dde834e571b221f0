/*
 * Keeps each OTP digit field to one character and moves focus forward as the user types or pastes.
 * beforeTextChanged flags a paste when more than one character is being inserted, and
 * onTextChanged records the last typed character. afterTextChanged uses both to spread a paste
 * over this and the following fields, or to trim a field to the newly typed character. The
 * companion isUpdating flag is shared by every instance, so the setText calls made here are
 * ignored by all watchers' afterTextChanged.
 */
package app.vpn

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class OtpTextWatcher(
    private val fields: List<EditText>,
    private val index: Int
) : TextWatcher {
    private var lastChar: Char? = null
    private var isPaste: Boolean = false

    override fun afterTextChanged(editable: Editable?) {
        if (isUpdating) {
            return
        }
        val text = editable?.toString() ?: ""
        if (text.length != 0) {
            // Puts one character per field from this index on and blanks the rest. For example,
            // pasting "73" at index 1 of 4 fields gives "7", "3" and "" in fields 1 to 3.
            if (isPaste && text.length > 1) {
                isUpdating = true
                try {
                    var offset = 0
                    if (text.length == 0) {
                        return
                    }
                    for (idx in index until fields.size) {
                        val char : Char? = if (offset >= 0 && offset < text.length) text.get(offset) else null
                        if (char != null) {
                            fields.get(idx).setText(char.toString())
                            offset++
                        } else {
                            fields.get(idx).setText("")
                        }
                    }


                    // Focus goes to the field after the pasted digits, clamped to the last field.
                    // In the example, index 1 plus offset 2 gives index 3.
                    var focusIdx = index + offset
                    val lastIdx = fields.size - 1
                    if (focusIdx > lastIdx) {
                        focusIdx = lastIdx
                    }
                    fields.get(focusIdx).requestFocus()
                    fields.get(focusIdx).setSelection(fields.get(focusIdx).text.length)
                    return
                } finally {
                    isUpdating = false
                }
            }
            // Typing into a filled field leaves two characters, e.g. "58" after typing 8 behind 5.
            // The field is reset to the typed '8' (lastChar), or to the final character when
            // lastChar is null, and focus moves on.
            if (!isPaste && text.length > 1) {
                val char = lastChar ?:  text.last()
                isUpdating = true
                try {
                    fields.get(index).setText(char.toString())
                    fields.get(index).setSelection(1)
                } finally {
                    isUpdating = false
                }
                if (index < fields.size - 1) {
                    fields.get(index + 1).requestFocus()
                }
            } else if (fields.get(index).text.length == 1 && index < fields.size - 1) {
                fields.get(index + 1).requestFocus()
            }
        }
    }

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
        isPaste = after > 1
        lastChar = null
    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        lastChar = null
        if (!isPaste && count > 0 && text != null) {
            lastChar = text.get(start + count - 1)
        }
    }

    companion object {
        @JvmField
        var isUpdating: Boolean = false
    }
}
