/*
 * Formats a map entry as a two-space-indented "name = value" line, casting the key to
 * AdDailyExtensionPolicy and joining ByteArray values with ", ".
 */
package app.support

import app.core2.LogFormatter

object EntryFormatter: (Map.Entry<*, *>) -> CharSequence {
    override fun invoke(entry: Map.Entry<*, *>): CharSequence {
        var formattedString = if (entry.value is ByteArray) {
            (entry.value as ByteArray).joinToString(", ")
        } else {
            entry.value.toString()
        }
        return LogFormatter.concat(StringBuilder("  "), (entry.key as AdDailyExtensionPolicy).name, " = ", formattedString)
    }
}
