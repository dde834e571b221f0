/*
 * Thin pass-through to the log repository: a write suspends until the repository has saved the
 * entry, and a read returns the repository's flow unchanged. The [kind] value is kept but never
 * read here.
 */
package app.viewmodel

import app.repository.FirestoreLogRepository
import com.mirera.domain.model.FirestoreLogEntry
import kotlinx.coroutines.flow.Flow

/**
 * The Firestore-log store as the developer tools use it; [kind] names the role the view model gives
 * it: 0 adds entries, 1 reads the list.
 */
class FirestoreLogUseCase(val repository: FirestoreLogRepository, val kind: Int) {

    /** Stores one logged Firestore access. */
    suspend fun addLog(entry: FirestoreLogEntry) {
        repository.saveEntry(entry)
    }

    /** The newest logged accesses, newest first, as they change. */
    fun getLogs(): Flow<List<FirestoreLogEntry>> = repository.getAllLogs()
}
