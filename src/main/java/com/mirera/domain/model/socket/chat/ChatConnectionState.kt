package com.mirera.domain.model.socket.chat

/**
 * Connection state sealed class for chat WebSocket
 */
sealed class ChatConnectionState {
    /**
     * Idle, Ready and NotReady are the only states, so when-expressions over them stay exhaustive.
     */
    data object Idle : ChatConnectionState()
    data object Ready : ChatConnectionState()
    data object NotReady : ChatConnectionState()
}
