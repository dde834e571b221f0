package com.mirera.vgep.fragment.chat

// Function to observe chat socket connection status
internal suspend fun ChatFragment.observeChatSocketConnection() {
    // downloadState carries the chat socket status.
    chatViewModel.downloadState.collect(ChatSocketStatusCollector(this))
}
