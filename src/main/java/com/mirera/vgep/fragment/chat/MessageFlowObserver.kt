package com.mirera.vgep.fragment.chat

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.observeChatMessages(fragment: ChatFragment) {
    // Suspends while passing every message from the view model's event flow to MessageCollector.
    val flow = fragment.chatViewModel.eventFlow
    flow.collect(MessageCollector(fragment))
}
