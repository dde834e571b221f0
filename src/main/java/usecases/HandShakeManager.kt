/*
 * The class only stores its nullable dependencies and the mutable job field. The session tracker
 * sets that field when tracking starts, and cancels and clears it when the service stops.
 */
package usecases

import android.content.Context
import app.repository.AuthPreferenceReader
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.data.remote.config.RemoteConfigManager
import kotlinx.coroutines.Job

/**
 * Holds the handshake-tracking job of a VPN session; the session tracker cancels and clears it
 * when the VPN service stops. The bypass list keeps its own instance over the auth preferences.
 * [vpnServiceController] is the com.mirera.vpn.VpnServiceController that the DI graph passes.
 */
class HandShakeManager(
    val context: Context?,
    val sharedPreferenceManager: SharedPreferenceManager?,
    val vpnServiceController: Any?,
    val remoteConfigManager: RemoteConfigManager?,
) {
    internal constructor(authPreferenceReader: AuthPreferenceReader) : this(null, null, null, null)

    /** The running handshake-tracking job, null when none runs. */
    var job: Job? = null
}
