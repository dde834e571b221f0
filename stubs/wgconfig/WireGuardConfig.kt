// Stands in for com.wireguard.config.{Config, Interface, Peer} of com.wireguard.android:tunnel (not
// served by the registry): reads a wg-quick text ([Interface] and [Peer] sections) and writes the
// userspace (UAPI) settings a Go engine takes. AmneziaWG's [Interface] obfuscation keys (Jc, Jmin,
// Jmax, S1-S4, H1-H4, I1-I5) are kept as given and written for the AmneziaWG engine.
package wgconfig

import m9.InetNetwork
import wgcrypto.WireguardPublicKey
import java.net.InetAddress
import java.util.Optional

data class WireGuardInterface(
    val privateKey: WireguardPublicKey,
    val addresses: Set<InetNetwork> = emptySet(),
    val dnsServers: Set<InetAddress> = emptySet(),
    val dnsSearchDomains: Set<String> = emptySet(),
    val excludedApplications: Set<String> = emptySet(),
    val includedApplications: Set<String> = emptySet(),
    val listenPort: Optional<Int> = Optional.empty(),
    val mtu: Optional<Int> = Optional.empty(),
    val obfuscation: Map<String, String> = emptyMap()
)

data class WireGuardPeer(
    val publicKey: WireguardPublicKey,
    val presharedKey: WireguardPublicKey? = null,
    val endpoint: String? = null,
    val allowedIps: Set<InetNetwork> = emptySet(),
    val persistentKeepalive: Optional<Int> = Optional.empty()
)

data class WireGuardConfig(val iface: WireGuardInterface, val peers: List<WireGuardPeer>) {

    /** The UAPI "set" body: interface lines, then one block per peer; keys in hex. */
    fun toConfigString(): String = buildString {
        append("private_key=").append(iface.privateKey.toHex()).append('\n')
        iface.listenPort.ifPresent { append("listen_port=").append(it).append('\n') }
        for ((key, value) in iface.obfuscation) append(key.lowercase()).append('=').append(value).append('\n')
        append("replace_peers=true\n")
        for (peer in peers) {
            append("public_key=").append(peer.publicKey.toHex()).append('\n')
            peer.presharedKey?.let { append("preshared_key=").append(it.toHex()).append('\n') }
            // Writes the endpoint text as given, host name and all; the library's Peer writes it
            // only once it resolves to an address and leaves the line out when resolving fails.
            peer.endpoint?.let { append("endpoint=").append(it).append('\n') }
            peer.persistentKeepalive.ifPresent { append("persistent_keepalive_interval=").append(it).append('\n') }
            append("replace_allowed_ips=true\n")
            for (ip in peer.allowedIps) append("allowed_ip=").append(ip).append('\n')
        }
    }

    companion object {
        private val OBFUSCATION_KEYS = setOf(
            "jc", "jmin", "jmax", "s1", "s2", "s3", "s4", "h1", "h2", "h3", "h4", "i1", "i2", "i3", "i4", "i5"
        )

        /** Parses a wg-quick config; an unknown section or attribute is an error, as in the library. */
        @JvmStatic
        fun parse(text: String): WireGuardConfig {
            // Errors come as IllegalArgumentException or its subclass NumberFormatException,
            // without the line they came from, where the library throws BadConfigException.
            var iface: MutableMap<String, String>? = null
            val peers = mutableListOf<MutableMap<String, String>>()
            var current: MutableMap<String, String>? = null
            for (raw in text.lines()) {
                val line = raw.substringBefore('#').trim()
                if (line.isEmpty()) continue
                when {
                    line.equals("[Interface]", true) -> { iface = mutableMapOf(); current = iface }
                    line.equals("[Peer]", true) -> { current = mutableMapOf<String, String>().also { peers.add(it) } }
                    line.startsWith("[") -> throw IllegalArgumentException("Unknown section: $line")
                    else -> {
                        val section = current ?: throw IllegalArgumentException("Attribute outside a section: $line")
                        val eq = line.indexOf('=')
                        require(eq > 0) { "Syntax error: $line" }
                        val key = line.substring(0, eq).trim().lowercase()
                        val value = line.substring(eq + 1).trim()
                        // Repeated list attributes (Address, AllowedIPs, DNS, ...) add up.
                        section[key] = section[key]?.let { "$it,$value" } ?: value
                    }
                }
            }
            val attrs = iface ?: throw IllegalArgumentException("Missing [Interface] section")
            return WireGuardConfig(parseInterface(attrs), peers.map(::parsePeer))
        }

        private fun list(value: String?): List<String> =
            value?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()

        private fun number(value: String?): Optional<Int> = Optional.ofNullable(value?.toInt())

        private fun parseInterface(attrs: Map<String, String>): WireGuardInterface {
            val dns = list(attrs["dns"])
            // A DNS entry that is no address is a search domain, as wg-quick reads it.
            val (servers, domains) = dns.partition { it.first().isDigit() || it.contains(':') }
            for (key in attrs.keys) {
                require(key in OBFUSCATION_KEYS || key in setOf("privatekey", "address", "dns", "excludedapplications",
                    "includedapplications", "listenport", "mtu")) { "Unknown attribute: $key" }
            }
            // IncludedApplications and ExcludedApplications may both be set here; the library's
            // Interface rejects a config that has both.
            return WireGuardInterface(
                privateKey = WireguardPublicKey.fromBase64(attrs["privatekey"] ?: throw IllegalArgumentException("Missing PrivateKey")),
                addresses = list(attrs["address"]).map(InetNetwork::parse).toSet(),
                dnsServers = servers.map(InetAddress::getByName).toSet(),
                dnsSearchDomains = domains.toSet(),
                excludedApplications = list(attrs["excludedapplications"]).toSet(),
                includedApplications = list(attrs["includedapplications"]).toSet(),
                listenPort = number(attrs["listenport"]),
                mtu = number(attrs["mtu"]),
                obfuscation = attrs.filterKeys { it in OBFUSCATION_KEYS }
            )
        }

        private fun parsePeer(attrs: Map<String, String>): WireGuardPeer {
            for (key in attrs.keys) {
                require(key in setOf("publickey", "presharedkey", "endpoint", "allowedips", "persistentkeepalive")) {
                    "Unknown attribute: $key"
                }
            }
            return WireGuardPeer(
                publicKey = WireguardPublicKey.fromBase64(attrs["publickey"] ?: throw IllegalArgumentException("Missing PublicKey")),
                presharedKey = attrs["presharedkey"]?.let(WireguardPublicKey::fromBase64),
                endpoint = attrs["endpoint"],
                allowedIps = list(attrs["allowedips"]).map(InetNetwork::parse).toSet(),
                persistentKeepalive = number(attrs["persistentkeepalive"])
            )
        }
    }
}
