/*
 * Shows the download layout only while traffic is Active, and pushes that state's upload and
 * download figures into the fragment. Inactive, Paused and Stopped all hide it.
 */
package com.mirera.vgep.fragment.vpn

import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import app.viewmodel.Active
import app.viewmodel.Inactive
import app.viewmodel.Paused
import app.viewmodel.Stopped
import app.viewmodel.TrafficState

class BandwidthStateCollector(
    private val fragment: VpnConnectionFragment
) : FlowCollector<TrafficState> {

    override suspend fun emit(value: TrafficState) {
        // With no binding, the emitted state is ignored and is not kept for later.
        fragment.binding?.let { b ->
            when (value) {
                is Inactive -> {
                    // INVISIBLE rather than GONE keeps the layout's space, so neighbouring views
                    // do not shift between states.
                    b.downloadLayout.visibility = View.INVISIBLE
                }
                is Paused -> {
                    b.downloadLayout.visibility = View.INVISIBLE
                }
                is Active -> {
                    b.downloadLayout.visibility = View.VISIBLE
                    fragment.updateBandwidthUI(value.uploadData, value.downloadData)
                }
                is Stopped -> {
                    b.downloadLayout.visibility = View.INVISIBLE
                }
            }
        }
    }
}
