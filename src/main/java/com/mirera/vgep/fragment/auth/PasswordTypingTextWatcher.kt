/*
 * Fires a one-time callback on the first non-empty text, tracked by a shared flag, and forwards
 * every change as a string.
 */
package com.mirera.vgep.fragment.auth

import android.text.Editable
import android.text.TextWatcher
import kotlin.jvm.internal.Ref

/** Reports the first non-empty input once, then every text change as a string. */
class PasswordTypingTextWatcher(
    private val hasStartedTyping: Ref.BooleanRef,
    private val onTypingStarted: (() -> Unit)?,
    private val onTextChanged: ((String) -> Unit)?
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // The flag is a Ref owned by the caller, so clearing it re-arms onTypingStarted. Empty
        // text never sets the flag.
        if (!hasStartedTyping.element && s?.isNotEmpty() == true) {
            hasStartedTyping.element = true
            onTypingStarted?.invoke()
        }
        // A null text is forwarded as an empty string.
        onTextChanged?.invoke(s?.toString().orEmpty())
    }

    override fun afterTextChanged(s: Editable?) {}
}
