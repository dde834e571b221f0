/*
 * Blocks the calling thread until UnifiedVpnService's ready future completes, and gives back the
 * running service, or null on timeout or a failed start.
 */
package vpn

import com.mirera.shared.service.UnifiedVpnService
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/** Waits for the running [UnifiedVpnService], which completes its `serviceReady` future at each start. */
object ServiceWaiter {
    /** The service, or null when it is not up within [timeoutMs] (or its start failed). */
    @JvmStatic
    fun awaitService(timeoutMs: Long): UnifiedVpnService? {
        // The future is only read under stateLock. The wait itself happens outside the lock, so
        // the lock is not held while blocking.
        val ready = synchronized(UnifiedVpnService.stateLock) { UnifiedVpnService.serviceReady }
        return try { ready.get(timeoutMs, TimeUnit.MILLISECONDS) }
        catch (e: TimeoutException) { null } catch (e: ExecutionException) { null }
    }
}
