/*
 * invoke ignores the scope it receives and only calls disconnectVpn, suspending until that
 * returns; its body is the same as DisconnectOnCancelBlock's, and the two differ only by type.
 */
package app.fraud

import com.mirera.vgep.service.AiVpnTimerService
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Disconnect of an expired AI session run in the service's IO scope when its countdown is finished;
 * [completion] is the continuation slot of the launch block (null when launched).
 */
class DisconnectOnFinishBlock(
    private val service: AiVpnTimerService,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AiVpnTimerService.disconnectVpn(service)
    }
}
