/*
 * Collects the view model's event flow and passes each bot message whose id differs from
 * lastBotMessageId to handleBotResponse.
 */
package com.mirera.vgep.fragment.chat

/**
 * Observes the latest bot chat message.
 */
internal suspend fun VoiceModeFragment.observeBotMessages() {
    chatViewModel.eventFlow.collect { message ->
        if (!message.isUser && message.id != lastBotMessageId) {
            lastBotMessageId = message.id
            handleBotResponse(message)
        }
    }
}
