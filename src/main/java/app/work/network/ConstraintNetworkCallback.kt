/*
 * Turns ConnectivityManager callbacks into ConstraintState values on a producer channel. Either
 * callback first cancels the timeout job, so its fallback value is not sent as well. trySend never
 * suspends and its result is ignored, so a value is dropped if the channel is closed or full.
 */
package app.work.network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.work.Logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope

class ConstraintNetworkCallback(
    private val job: Job,
    private val channel: ProducerScope<ConstraintState>,
) : ConnectivityManager.NetworkCallback() {
    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        job.cancel()
        Logger.get().debug(WorkConstraintsTracker.Companion.TAG, "NetworkRequestConstraintController onCapabilitiesChanged callback")
        channel.trySend(ConstraintsMet)
    }

    override fun onLost(network: Network) {
        job.cancel()
        Logger.get().debug(WorkConstraintsTracker.Companion.TAG, "NetworkRequestConstraintController onLost callback")
        channel.trySend(ConstraintsNotMet(7))
    }
}
