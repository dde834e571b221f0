/*
 * Exposes a network-request constraint as a cold Flow of ConstraintState. Each collection
 * registers its own ConstraintNetworkCallback for the required NetworkRequest and starts a timer
 * that emits ConstraintsNotMet(7) if no callback has arrived by TIMEOUT_MILLIS. The callback
 * cancels that timer on its first event, and awaitClose unregisters the callback when collection
 * stops.
 */
package app.work.network

import android.net.ConnectivityManager
import androidx.work.Constraints
import androidx.work.Logger
import androidx.work.impl.model.WorkSpec
import app.constraints.ConstraintController2
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch

class NetworkRequestConstraintController(
    private val connManager: ConnectivityManager,
) : ConstraintController2 {
    private val timeoutMillis: Long = WorkConstraintsTracker.Companion.TIMEOUT_MILLIS

    override fun track(constraints: Constraints): Flow<ConstraintState> {
        return callbackFlow {
            // With no required request the channel is closed at once, so the flow completes
            // without emitting.
            val request = constraints.requiredNetworkRequest ?: run {
                channel.close()
                return@callbackFlow
            }
            // The timer is a child of the producer scope, so it also ends with collection. With
            // 1000 ms and no callback within that second, ConstraintsNotMet is sent.
            val jobForTimeoutCallback = launch {
                val millis = timeoutMillis
                delay(millis)
                Logger.get().debug(WorkConstraintsTracker.Companion.TAG, "NetworkRequestConstraintController didn't receive neither  onCapabilitiesChanged/onLost callback, sending `ConstraintsNotMet` after " + millis + " ms")
                trySend(ConstraintsNotMet(7))
            }
            val callback = ConstraintNetworkCallback(jobForTimeoutCallback, this)
            Logger.get().debug(WorkConstraintsTracker.Companion.TAG, "NetworkRequestConstraintController register callback")
            connManager.registerNetworkCallback(request, callback)
            awaitClose { connManager.unregisterNetworkCallback(callback) }
        }
    }

    /**
     * Specs that carry this constraint make the call throw IllegalStateException; all others get
     * false.
     */
    override fun isCurrentlyConstrained(workSpec: WorkSpec): Boolean {
        return if (hasConstraint(workSpec)) {
            error("isCurrentlyConstrained() must never be called onNetworkRequestConstraintController. isCurrentlyConstrained() is called only on older platforms where NetworkRequest isn't supported")
        } else {
            false
        }
    }

    /**
     * The presence of a required NetworkRequest alone decides.
     */
    override fun hasConstraint(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiredNetworkRequest != null
    }
}
