package app.vpn

import android.util.Log
import java.net.Inet6Address
import java.net.InetAddress

fun Any?.resolveExcludedRoutes(
    excludedDomains: List<String>,
    excludedRoutes: ArrayList<String>,
) {
    for (domain in excludedDomains) {
        try {
            // A name that fails to resolve is logged and skipped, so the other domains are still
            // processed.
            val addresses = InetAddress.getAllByName(domain)
            for (address in addresses) {
                // Host route for the textual address; falls back to a /24 on the address's string form
                val ipAddress = address.hostAddress

                if (ipAddress != null) {
                    // Each resolved address is excluded as a single host: /32 for IPv4 and
                    // /128 for IPv6 text forms.
                    excludedRoutes.add(if (address is Inet6Address) "$ipAddress/128" else "$ipAddress/32")
                } else {
                    // A null host address falls back to a /24 built from the address's string
                    // form.
                    excludedRoutes.add("$address/24")
                }
            }
        } catch (e: Exception) {
            Log.e("ExcludedRoutes", "Error resolving address for $domain", e)
        }
    }
}
