package com.mirera.vgep.fragment.vpn

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.mirera.vgep.Application
import com.mirera.vgep.R
import com.mirera.vgep.model.ObservableTunnel
import app.vpn.InternetConnectivityCheck
import fn.e0_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import util.ObservableSortedKeyedArrayList

class VpnServerChangeFragment : Fragment() {

    val serverViewModel: ServerViewModel by activityViewModels()

    private suspend fun checkInternetConnection() {
        // Falls back to the application context when the fragment is detached, so the check still
        // runs.
        val context: Context = context ?: Application.get()
        val currentNetworkState =
            withContext(Dispatchers.IO) { InternetConnectivityCheck(context).check() }
        if (!currentNetworkState) {
            bottomSheetManager.hideServerLoadingProgress()
            showSnackbar(getString(R.string.no_internet_connection_check))
        } else {
            serverViewModel.fetchServers()
        }
    }

    private suspend fun ActionModeListener.setAllItemsChecked() {
        val tunnelCount: Int = Application.getTunnelManager().getTunnels().size
        for (position in 0 until tunnelCount) {
            setItemChecked(position, true)
        }
    }

    suspend fun updateSelectedTunnelViews(
        newTunnel: ObservableTunnel?,
        oldTunnel: ObservableTunnel?
    ) {
        val tunnels: ObservableSortedKeyedArrayList<String, ObservableTunnel> =
            Application.getTunnelManager().getTunnels()
        // Either tunnel may be null or have no view; that side is then skipped.
        newTunnel?.let { viewForTunnel(it, tunnels)?.isActivated = true }
        oldTunnel?.let { viewForTunnel(it, tunnels)?.isActivated = false }
    }

    private inner class ActionModeListener {
        suspend fun CoroutineScope.deleteCheckedTunnels(copyCheckedItems: HashSet<Int>) {
            try {
                val tunnelCount = Application.getTunnelManager().getTunnels()
                val tunnels = ArrayList<ObservableTunnel>()
                // An out-of-range position throws here and is reported through the catch.
                for (position in copyCheckedItems) tunnels.add(tunnelCount[position])
                // Deletions run concurrently; awaitAll fails on the first exception, which reaches
                // the catch with a count of zero.
                val futures = tunnels.map { async(e0_2.e()) { it.deleteAsync() } }
                val futureResults: List<kotlin.Any?> = futures.awaitAll()
                onTunnelDeletionFinished(futureResults.size, null)
            } catch (e: Throwable) {
                onTunnelDeletionFinished(0, e)
                nf.b_2.a().b(e)
            }
        }
    }
}
