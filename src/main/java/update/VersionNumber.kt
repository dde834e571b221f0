/*
 * Parses a dot-separated version string into unsigned 64-bit parts and orders versions
 * numerically, part by part. Missing trailing parts count as 0, so "1.2" equals "1.2.0". toString
 * rejoins the parsed parts.
 */
package update

import java.security.InvalidParameterException
import kotlin.math.max

@OptIn(ExperimentalUnsignedTypes::class)
class VersionNumber(version: String) : Comparable<VersionNumber> {
    val parts: ULongArray

    init {
        val parts = version.split(".")
        if (parts.isEmpty()) throw InvalidParameterException("Version has no parts")
        this.parts = ULongArray(parts.size)
        // toULong throws NumberFormatException on an empty, negative or non-numeric part, e.g.
        // "1..2" or "1.a".
        for (i in this.parts.indices) this.parts[i] = parts[i].toULong()
    }

    fun compareVersions(other: VersionNumber): Int {
        // Compares numerically, not as text: 1.10 against 1.9 gives 10 > 9 at the second part, so
        // the result is 1.
        val max = max(parts.size, other.parts.size)
        for (i in 0 until max) {
            val part = if (i < parts.size) parts[i] else 0UL
            val otherPart = if (i < other.parts.size) other.parts[i] else 0UL
            if (part > otherPart) return 1
            if (part < otherPart) return -1
        }
        return 0
    }

    override fun compareTo(other: VersionNumber): Int = compareVersions(other)

    /**
     * Prints the parsed numbers, so "01.2" comes back as "1.2".
     */
    override fun toString(): String = parts.joinToString(separator = ".")
}
