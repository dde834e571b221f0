package app.session

import com.mirera.vpn.VpnController
import com.mirera.vpn.VpnConnectingState
import com.mirera.vpn.VpnDisconnectingState
import com.mirera.vpn.VpnUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

// Forwards each UI state to the controller and tracks whether a connect or disconnect is in progress
internal fun vpnUiStateCollector(controller: VpnController, scope: CoroutineScope): FlowCollector<VpnUiState> =
    FlowCollector { state ->
        controller.handleState(state)
        // Logged after the controller has handled the state, so log order follows handling order.
        scope.logInfo("uiState in vpnController: $state ${state.eventName}")
        // True only while connecting or disconnecting; any other state resets it to false.
        controller.connecting.value =
            state is VpnConnectingState || state is VpnDisconnectingState
    }

/** Debug log line tagged with the scope's class, as the VPN controller's other collectors log. */
internal fun CoroutineScope.logInfo(message: String) = Logger.debug(this, message)
