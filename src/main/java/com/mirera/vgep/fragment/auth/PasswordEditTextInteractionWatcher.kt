/*
 * Works like EditTextInteractionWatcher for the password field. The shared flag triggers
 * onTypingStarted on the first non-empty text, and every edit is passed on as a String.
 */
package com.mirera.vgep.fragment.auth

import android.text.Editable
import android.text.TextWatcher
import kotlin.jvm.internal.Ref

class PasswordEditTextInteractionWatcher(
    private val hasStartedTyping: Ref.BooleanRef,
    private val onTypingStarted: (() -> Unit)?,
    private val onTextChanged: ((String) -> Unit)?
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun afterTextChanged(s: Editable?) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // A flag already set by another watcher sharing the same BooleanRef suppresses this
        // callback.
        if (!hasStartedTyping.element && !s.isNullOrEmpty()) {
            hasStartedTyping.element = true
            onTypingStarted?.invoke()
        }
        onTextChanged?.invoke(s?.toString().orEmpty())
    }
}
