/*
 * Base type for the VPN screen states, plus aliases that let callers use Vpn-prefixed or other
 * names for the same state classes without adding new types.
 */
package com.mirera.vpn

/**
 * Connection state shown by the VPN screens; [notes] says where the state came from.
 */
abstract class VpnUiState(open val notes: String) {
    /** The state's kind (its class's name), as the controller's log lines name it. */
    val eventName: String get() = javaClass.simpleName
}

typealias VpnConnectedState = ConnectedState
typealias VpnConnectingState = ConnectingState
typealias VpnDisconnectedState = DisconnectedState
typealias VpnDisconnectingState = Disconnecting
typealias VpnErrorState = Error
typealias ErrorState = Error
