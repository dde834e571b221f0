/*
 * Pairs the full server list with the optional chosen server.
 */
package app.speedtest.cache

import app.speedtest.model.LibreServer

data class CacheServer(
    val libreServerList: ArrayList<LibreServer>,
    val optimizedLibreServer: LibreServer?
)
