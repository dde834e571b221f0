package com.mirera.vgep.fragment.chat

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.observeMessageList(fragment: ChatFragment) {
    // Suspends while each message list from the view model goes to MessageListCollector.
    fragment.chatViewModel.messages.collect(MessageListCollector(fragment))
}
