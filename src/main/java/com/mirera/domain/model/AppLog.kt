/*
 * Holds one log line and renders its millisecond timestamp as text in the device's default zone
 * and locale.
 */
package com.mirera.domain.model

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** One line of the app's own log as the dev tools show it. */
data class AppLog(
    val id: Long,
    val timestamp: Long,
    val level: String,
    val tag: String,
    val message: String,
    val isSaved: Boolean = false
) {
    /**
     * Building the formatter on each call avoids sharing a SimpleDateFormat, which is not
     * thread-safe.
     */
    fun formattedTime(): String = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date(timestamp))

    fun formattedDate(): String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(timestamp))
}
