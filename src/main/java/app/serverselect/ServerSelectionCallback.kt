/*
 * SelectionState.selectServer takes an implementation and passes it on to the ServerSelector it
 * starts.
 */
package app.serverselect

import app.speedtest.model.LibreServer

/** Told the outcome of a server selection run: the lowest-ping server, or null when every ping failed. */
interface ServerSelectionCallback {
    fun serverSelectionDone(server: LibreServer?)
}
