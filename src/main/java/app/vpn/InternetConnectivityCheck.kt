package app.vpn

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import kotlinx.coroutines.CoroutineScope
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket

suspend fun CoroutineScope.checkInternetConnectivity(context: Context): Boolean {
    val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // No active network or no capabilities counts as offline without any socket attempt.
    val activeNetwork = connectivityManager.activeNetwork ?: return false
    val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
    // Check for the INTERNET capability
    if (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
        com.bumptech.glide.f_2.logDebug(
            this,
            "NetworkUtils: No internet capability"
        )
        return false
    }

    // Public DNS servers used as reachability targets; runs and tests point them at this machine
    // through the backend setting (BackendRedirect.baseUrl).
    val dnsServers = app.network.BackendRedirect.baseUrl?.let { listOf(it.host to it.port) } ?: listOf(
        "1.1.1.1" to 53,           // IPv4 (Cloudflare)
        "208.67.222.222" to 53,    // IPv4 (OpenDNS)
        "9.9.9.9" to 53            // IPv4 (Quad9)
    )

    // Attempt to connect to each DNS server
    dnsServers.forEach { (address, port) ->
        try {
            // use closes the socket even when returning early from inside the lambda.
            Socket().use { socket ->
                socket.connect(InetSocketAddress(address, port), 3000) // 3-second timeout
                com.bumptech.glide.f_2.logDebug(
                    NetworkLogger,
                    "NetworkUtils: Internet connectivity check successful."
                )
                return true
            }
        } catch (e: IOException) {
            // Try the next DNS server
        }
    }

    com.bumptech.glide.f_2.logDebug(
        NetworkLogger,
        "NetworkUtils: All DNS servers failed. Internet connectivity check failed."
    )
    return false // Return false if all DNS connection attempts fail
}
