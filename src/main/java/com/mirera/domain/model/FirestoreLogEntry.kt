/*
 * Holds one logged Firestore call and gives its timestamp as clock time.
 */
package com.mirera.domain.model

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** One Firestore operation the app made, kept for the dev tools. */
data class FirestoreLogEntry(
    val id: Long = 0L,
    val action: FirestoreAction,
    val documentPath: String,
    val timestamp: Long,
    val success: Boolean,
    val data: String? = null,
    val error: String? = null
) {
    /**
     * Computed on every read. As a body property, it is left out of equals, hashCode and copy.
     */
    val formattedTime: String
        get() = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date(timestamp))
}
