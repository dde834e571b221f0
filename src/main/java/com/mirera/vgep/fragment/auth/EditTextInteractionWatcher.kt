/*
 * Forwards text edits to optional callbacks, using a shared Ref.BooleanRef so onTypingStarted runs
 * when non-empty text first appears.
 */
package com.mirera.vgep.fragment.auth

import android.text.Editable
import android.text.TextWatcher
import kotlin.jvm.internal.Ref

class EditTextInteractionWatcher(
    private val hasStartedTyping: Ref.BooleanRef,
    private val onTypingStarted: (() -> Unit)?,
    private val onTextChanged: ((String) -> Unit)?
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun afterTextChanged(s: Editable?) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // The flag is set before the callback, so clearing and retyping never fires it again
        // unless someone resets the shared flag.
        if (!hasStartedTyping.element && !s.isNullOrEmpty()) {
            hasStartedTyping.element = true
            onTypingStarted?.invoke()
        }
        // Null text reaches the callback as an empty string.
        onTextChanged?.invoke(s?.toString().orEmpty())
    }
}
