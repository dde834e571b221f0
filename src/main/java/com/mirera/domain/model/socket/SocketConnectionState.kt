/*
 * Five socket connection states as singletons, so a when covering all five needs no else.
 */
package com.mirera.domain.model.socket

sealed class SocketConnectionState {
    data object Connected : SocketConnectionState()
    data object Connecting : SocketConnectionState()
    data object Disconnected : SocketConnectionState()
    data object Error : SocketConnectionState()
    data object Idle : SocketConnectionState()
}
