/*
 * allowedIpsExcluding resolves the hosts on the IO dispatcher and turns each IPv4 address into an
 * unsigned 32-bit number. It then walks the sorted numbers to collect the gaps between them, and
 * rangeToCidrs splits each gap into aligned CIDR blocks.
 */
package app.tunnel.config

import java.net.Inet4Address
import java.net.InetAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The AllowedIPs value that routes everything through the tunnel except the IPv4 addresses the
 * [hosts] resolve to: IPv4 space minus those addresses as CIDR blocks, plus ::/0. A host that does
 * not resolve is skipped.
 */
suspend fun allowedIpsExcluding(hosts: List<String>): String = withContext(Dispatchers.IO) {
    // The bytes are folded big-endian, each masked with 0xFF to undo Kotlin's signed Byte, so
    // results run from 0 to 2^32-1. The sorted set also drops duplicates.
    val excluded = hosts.flatMap { host ->
        runCatching { InetAddress.getAllByName(host).toList() }.getOrDefault(emptyList())
    }.filterIsInstance<Inet4Address>()
        .map { it.address.fold(0L) { acc, b -> (acc shl 8) or (b.toLong() and 0xFF) } }
        .toSortedSet()
    val blocks = mutableListOf<String>()
    var start = 0L
    // The sentinel 2^32 closes the last gap up to the top address. Adjacent exclusions give ip ==
    // start and add no block. With nothing excluded, the only gap is the whole space, a single /0.
    for (ip in excluded + (1L shl 32)) {
        if (ip > start) blocks += rangeToCidrs(start, ip - 1)
        start = ip + 1
    }
    (blocks + "::/0").joinToString(", ")
}

/** The fewest CIDR blocks covering [first]..[last] (IPv4, as numbers). */
private fun rangeToCidrs(first: Long, last: Long): List<String> {
    val out = mutableListOf<String>()
    var start = first
    while (start <= last) {
        // Largest block aligned at start that still fits in the range.
        var size = if (start == 0L) 1L shl 32 else start and -start
        while (start + size - 1 > last) size = size shr 1
        val prefix = 32 - java.lang.Long.numberOfTrailingZeros(size)
        out += "${(start shr 24) and 0xFF}.${(start shr 16) and 0xFF}.${(start shr 8) and 0xFF}.${start and 0xFF}/$prefix"
        start += size
    }
    return out
}
