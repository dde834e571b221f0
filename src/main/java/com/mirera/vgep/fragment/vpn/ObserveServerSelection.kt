package com.mirera.vgep.fragment.vpn

import com.bumptech.glide.f_2

import com.mirera.vgep.R

/**
 * Shows the selected server name and its strength, or the "select server"
 * prompt and the restored server list when nothing is selected.
 */
internal suspend fun observeServerSelection(fragment: VpnConnectionFragment) {
    // Null and empty names are both treated as no selection.
    fragment.serverViewModel.selectedServerNameView.collect { selectedName ->
        if (!selectedName.isNullOrEmpty()) {
            fragment.selectedForRecyclerView = selectedName
            val strength = fragment.serverViewModel.getServerStrengthByName(selectedName)
            fragment.updateServerStrengthUI(strength)
            fragment.binding?.tvServerName?.let { f_2.setTextSafely(it, selectedName) }
        } else {
            fragment.binding?.tvServerName?.let { f_2.setTextSafely(it, fragment.getString(R.string.select_server)) }
            // With no selection, the server list is restored and the strength display reset to
            // zero, so no old server's strength stays on screen.
            fragment.serverViewModel.restoreServerList()
            fragment.updateServerStrengthUI(0)
        }
    }
}
