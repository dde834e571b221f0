/*
 * Reports whether the host name resolves to a non-empty address; an unknown host gives false.
 */
package app.viewmodel

import java.net.InetAddress
import java.net.UnknownHostException

class HostResolveCheck(
    private val host: String
) {
    fun resolves(): Boolean {
        return try {
            InetAddress.getByName(host).hostAddress.isNotEmpty()
        } catch (e: UnknownHostException) {
            false
        }
    }
}
