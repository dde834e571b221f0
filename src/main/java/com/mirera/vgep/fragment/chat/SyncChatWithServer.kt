package com.mirera.vgep.fragment.chat

/**
 * Syncs chat with the server.
 */
suspend fun VoiceModeFragment.syncChatWithServer() {
    // Both view models are passed in so the use case can read server state and update the chat
    // model in one call.
    chatViewModel.chatMessageUseCase.observeVpnEvents(serverViewModel, chatViewModel)
}
