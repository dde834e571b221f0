/*
 * Text watcher that reports the first non-empty text once and forwards every text change as a
 * plain string to optional callbacks.
 */
package com.mirera.vgep.fragment.referral

import android.text.Editable
import android.text.TextWatcher

import kotlin.jvm.internal.Ref

class EditTextInteractionWatcher(
    private val hasStartedTyping: Ref.BooleanRef,
    private val onTypingStarted: (() -> Unit)?,
    private val onTextChanged: ((String) -> Unit)?,
) : TextWatcher {

    override fun afterTextChanged(s: Editable?) = Unit

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val hasText = !s.isNullOrEmpty()
        // The flag is a shared Ref. Clearing the field back to empty does not reset it, so
        // onTypingStarted does not fire again unless other code resets element.
        if (!hasStartedTyping.element && hasText) {
            hasStartedTyping.element = true
            onTypingStarted?.invoke()
        }
        // Runs on every change, deletions included. Null text is passed on as an empty string.
        onTextChanged?.invoke(s?.toString().orEmpty())
    }
}
