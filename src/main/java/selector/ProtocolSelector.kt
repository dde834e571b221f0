/*
 * Reads the saved server category on every call, so the protocol follows the latest selection with
 * nothing cached.
 */
package selector

import android.content.Context
import com.mirera.data.local.prefs.SharedPreferenceManager
import protocol.ProtocolType

/**
 * Chooses the tunnel protocol from the selected server category: Amnezia servers take AmneziaWG,
 * every other category WireGuard.
 */
class ProtocolSelector(private val context: Context) {

    fun currentProtocol(): ProtocolType {
        // Lowercasing and trimming make " AWG " or "AmneziaWG" match. An empty or unknown category
        // falls to WireGuard.
        val category = SharedPreferenceManager.getInstance(context).getSelectedServerCategory().lowercase().trim()
        return when (category) {
            "amnezia", "awg", "amneziawg" -> ProtocolType.AMNEZIA
            else -> ProtocolType.WIREGUARD
        }
    }
}
