package app.viewmodel

import com.mirera.domain.model.FirestoreAction
import com.mirera.domain.model.FirestoreLogEntry
import com.google.firebase.firestore.DocumentSnapshot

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
        is DocumentSnapshot -> {
            if (data.exists()) {
                // data is read again for each key, and if it is null the summary reads
                // "empty".
                val fieldNames = data.data?.keys?.joinToString(", ") { key -> "$key=${data.data?.get(key)}" } ?: "empty"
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
