// Stands in for com.wireguard.config.InetNetwork of com.wireguard.android:tunnel (not served by the
// registry): an address with a prefix length, written "address/prefix".
package m9

import java.net.Inet4Address
import java.net.InetAddress

data class InetNetwork(val address: InetAddress, val prefixLength: Int) {

    override fun toString(): String = "${address.hostAddress}/$prefixLength"

    companion object {
        /** Parses "10.0.0.2/32" or "fd00::2/128"; without a prefix the whole address length is used. */
        @JvmStatic
        fun parse(text: String): InetNetwork {
            val slash = text.indexOf('/')
            // The library parses only numeric addresses and throws ParseException; getByName here
            // may look up host names.
            val address = InetAddress.getByName(if (slash < 0) text.trim() else text.substring(0, slash).trim())
            val maxPrefix = if (address is Inet4Address) 32 else 128
            val prefix = if (slash < 0) maxPrefix else text.substring(slash + 1).trim().toInt()
            require(prefix in 0..maxPrefix) { "Invalid network prefix length: $text" }
            return InetNetwork(address, prefix)
        }
    }
}
