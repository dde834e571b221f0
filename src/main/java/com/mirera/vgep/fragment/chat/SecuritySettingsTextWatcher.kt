package com.mirera.vgep.fragment.chat

import android.text.Editable
import android.text.TextWatcher
import com.mirera.vgep.R
import com.bumptech.glide.f_2

/**
 * TextWatcher for message input
 */
class SecuritySettingsTextWatcher(private val fragment: SecuritySettingsFragment) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        try {
            val length = s?.length ?: 0
            // A null sequence counts as 0 characters.
            fragment.binding!!.characterCount.text = fragment.getString(R.string.character_count, length)

            // If user is typing and keyboard causes layout to change, scroll to bottom to show input
            if (fragment.binding!!.messageInput.hasFocus() && fragment.isAdded && fragment.view != null) {
                // The scroll is posted so it runs after layout, when the container's bottom
                // reflects the new text height.
                fragment.binding!!.scrollView.post { scrollToBottom() }
            }
        } catch (e: Exception) {
            f_2.logDebug(this, fragment.TAG + " Error in text watcher: ${e.message}")
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }

    private fun scrollToBottom() {
        // This is checked again because the posted runnable may run after the view has been
        // destroyed.
        if (!fragment.isAdded || fragment.view == null) return

        try {
            // Scroll ScrollView to bottom so input field stays visible above keyboard
            val textContainerBottom = fragment.binding!!.messageContainer.bottom
            fragment.binding!!.scrollView.smoothScrollTo(0, textContainerBottom)
        } catch (e: Exception) {
            f_2.logDebug(this, fragment.TAG + " Error scrolling while typing: ${e.message}")
        }
    }
}
