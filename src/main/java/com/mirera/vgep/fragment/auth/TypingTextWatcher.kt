package com.mirera.vgep.fragment.auth

import android.text.Editable
import android.text.TextWatcher
import kotlin.jvm.internal.Ref

/**
 * Reports the first non-empty input once, then every text change as a string.
 * The flag is a shared Ref so the caller can reset it; onTypingStarted fires once per reset, on
 * the first non-empty text.
 */
class TypingTextWatcher(
    private val hasStartedTyping: Ref.BooleanRef,
    private val onTypingStarted: (() -> Unit)?,
    private val onTextChanged: ((String) -> Unit)?
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // The flag is shared through a Ref, so the start callback fires once for every watcher
        // that holds it, and deleting the text never resets it.
        if (!hasStartedTyping.element && s?.isNotEmpty() == true) {
            hasStartedTyping.element = true
            onTypingStarted?.invoke()
        }
        // Runs on every change, including clears; null text is passed as an empty string.
        onTextChanged?.invoke(s?.toString().orEmpty())
    }

    override fun afterTextChanged(s: Editable?) {}
}
