/*
 * Callback contract through which the server list reports the tapped row's position and its server
 * data.
 */
package com.mirera.vgep.fragment.vpn.serverlist

import com.mirera.data.remote.dto.ServerResponse

/** Told which row of the server sheet's list was tapped. */
interface ServerListListener {
    fun onServerSelected(position: Int, serverResponse: ServerResponse)
}
