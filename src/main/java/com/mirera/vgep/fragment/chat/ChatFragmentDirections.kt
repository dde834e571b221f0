/*
 * Builds navigation directions out of the chat screen, each carrying only an action id and no
 * arguments.
 */
package com.mirera.vgep.fragment.chat

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mirera.vgep.R

/**
 * The private constructor leaves the companion's factory functions as the only entry point.
 */
public class ChatFragmentDirections private constructor() {
    public companion object {
        public fun actionChatFragmentToSecuritySettingsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_chatFragment_to_securitySettingsFragment)

        /**
         * A fresh ActionOnlyNavDirections is created on each call.
         */
        public fun actionChatFragmentToVoiceModeFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_chatFragment_to_voiceModeFragment)
    }
}
