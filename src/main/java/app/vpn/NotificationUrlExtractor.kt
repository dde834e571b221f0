/*
 * Collects the web links in a text in order, or returns an empty list when there are none.
 */
package app.vpn

import android.util.Patterns

/** Finds the web links in a piece of notification text. */
object NotificationUrlExtractor {
    fun extractUrls(text: String): List<String> {
        val matcher = Patterns.WEB_URL.matcher(text)
        return generateSequence { if (matcher.find()) matcher.group() else null }.toList()
    }
}
