package app.viewmodel

import com.mirera.domain.model.FirestoreAction
import com.mirera.domain.model.FirestoreLogEntry
import jg.g_2

/**
 * Logs a Firestore operation and refreshes the log stats
 */
suspend fun LogsViewModel.logFirestoreOperation(
    operationType: FirestoreAction,
    collectionName: String,
    documentId: String,
    isSuccess: Boolean,
    data: Any? = null
) {
    val timestamp = System.currentTimeMillis()
    // Builds a readable summary of the payload, although the field is called dataSize; null data
    // stays null.
    val dataSize = when (data) {
        is g_2 -> {
            if (data.a()) {
                // b() is called again for each key, and if b() returns null the summary reads
                // "empty".
                val fieldNames = data.b()?.keys?.joinToString(", ") { key -> "$key=${data.b()?.get(key)}" } ?: "empty"
                "DocumentSnapshot: $fieldNames"
            } else "DocumentSnapshot: does not exist"
        }
        is Map<*, *> -> "Map: ${data.entries.joinToString(", ") { "${it.key}=${it.value}" }}"
        is String -> data
        null -> null
        else -> data.toString()
    }

    val logEntry = FirestoreLogEntry(
        action = operationType,
        collectionName = collectionName,
        documentId = documentId,
        timestamp = timestamp,
        success = isSuccess,
        dataSize = dataSize
    )

    // The log entry is added before the stats reload, so the stats include it.
    addLogUseCase.addLog(logEntry)
    loadLogStats() // Update stats after adding log
}
