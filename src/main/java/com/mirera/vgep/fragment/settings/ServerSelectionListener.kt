/*
 * Receives the position and server of the tapped proxy server row.
 */
package com.mirera.vgep.fragment.settings

import com.mirera.data.remote.dto.ServerResponse

/** Told which proxy server row was tapped. */
interface ServerSelectionListener {
    fun onServerSelected(position: Int, server: ServerResponse)
}
