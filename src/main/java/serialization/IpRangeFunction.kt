/*
 * In kind 0 it returns a type's classifier. In every other kind it removes a list of CIDR blocks
 * from the whole IPv4 space and returns what is left as strings. Each excluded block in turn
 * rebuilds the working list by splitting, dropping or keeping each current block.
 */
package serialization

import inet.ipaddr.IPAddress
import inet.ipaddr.IPAddressString
import inet.ipaddr.ipv4.IPv4Address
import kotlin.reflect.KType

class IpRangeFunction(
    @JvmField val args: ArrayList<Any?>,
    @JvmField val kind: Int
) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            // Kind 0 reads only args[0], which must be a KType, and ignores the other arguments.
            0 -> return (args[0] as KType).classifier
            else -> {
                val allowed = IPAddressString("0.0.0.0/0").address
                    ?: throw IllegalArgumentException("Invalid allowed IP range: 0.0.0.0/0")
                // In this mode every argument must be a CIDR string. One unparsable entry aborts
                // the whole call with IllegalArgumentException. An empty args list returns the
                // full range as a one-element list.
                val excluded = args.map { cidr ->
                    IPAddressString(cidr as String).address ?: throw IllegalArgumentException("Invalid disallowed IP range: $cidr")
                }

                // Subtract excluded ranges from allowed range
                var ranges: List<IPAddress> = listOf(allowed)
                for (excluded in excluded) {
                    val nextRanges = mutableListOf<IPAddress>()
                    for (range in ranges) {
                        if (range.contains(excluded)) {
                            // Subtract This range using excluded range
                            val subtracted = range.toSequentialRange().subtract(excluded.toSequentialRange())!!
                            val remaining = subtracted.flatMap { subRange ->
                                // A result from this subtraction could be string like "1.1.1.1 -> 1.1.1.2" or just "1.1.1.1"
                                // if it's a range, then creates range from the string, otherwise creates single address from it
                                if (subRange.toString().contains("->")) {
                                    val parts = subRange.toString().split("->").map { it.trim() }
                                    if (parts.size == 2) {
                                        // The casts require both endpoints to be IPv4 and throw
                                        // ClassCastException otherwise.
                                        val from = IPAddressString(parts[0]).address as IPv4Address
                                        val to = IPAddressString(parts[1]).address as IPv4Address

                                        val rangedIps = from.toSequentialRange(to).spanWithPrefixBlocks()
                                        // Each block is written back as "address/prefix" text and
                                        // parsed again, so the list holds IPAddress values that
                                        // keep their prefix length.
                                        val ips = rangedIps.map { "${it.toInetAddress().hostAddress}/${it.prefixLength}" }
                                        ips.map { IPAddressString(it).address!! }
                                    } else {
                                        listOf(IPAddressString(subRange.toString()).address!!)
                                    }
                                } else {
                                    subRange.toCanonicalString().split(",").map { IPAddressString(it).address!! }
                                }
                            }
                            nextRanges.addAll(remaining)
                        } else if (excluded.contains(range)) {
                            // This range lies wholly inside the excluded block, so it is dropped
                        } else {
                            // Add This range unchanged, no subtraction needed
                            nextRanges.add(range)
                        }
                    }
                    ranges = nextRanges
                }
                return ranges.map { it.toString() }
            }
        }
    }
}
