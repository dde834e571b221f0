package com.mirera.vpn

/**
 * Connection state shown by the VPN screens; [notes] says where the state came from.
 */
abstract class VpnUiState(open val notes: String)

typealias VpnConnectedState = ConnectedState
typealias VpnConnectingState = ConnectingState
typealias VpnDisconnectedState = DisconnectedState
typealias VpnDisconnectingState = Disconnecting
typealias VpnErrorState = Error
