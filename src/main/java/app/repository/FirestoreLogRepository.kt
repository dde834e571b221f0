/*
 * Wraps the log DAO so callers deal with domain log entries instead of stored entities. Entries
 * are converted on save, counts are gathered from three DAO queries, and the observable list is
 * mapped back to domain objects on each emission.
 */
package app.repository

import com.mirera.data.mapper.toDomainModel
import com.mirera.data.mapper.toEntity
import com.mirera.domain.model.FirestoreLogEntry

import app.data.dao.FirestoreLogDao

import app.model.LogCounts
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class FirestoreLogRepository(private val firestoreLogDao: FirestoreLogDao) {

    suspend fun saveEntry(entry: FirestoreLogEntry) {
        firestoreLogDao.insertFirestoreLogEntry(entry.toEntity())
    }

    /**
     * Runs the three count queries one after another and packs them as unuploaded, uploaded,
     * total, in that order.
     */
    suspend fun countLogs(): LogCounts {
        val unuploadedCount = firestoreLogDao.countUnuploadedLogs()
        val uploadedCount = firestoreLogDao.countUploadedLogs()
        val totalCount = firestoreLogDao.countTotalLogs()
        return LogCounts(unuploadedCount, uploadedCount, totalCount)
    }

    suspend fun clearAllLogs() {
        firestoreLogDao.clearAllLogs()
    }

    // The developer tools' Firestore tab lists the log.
    /** The newest 100 logged accesses, newest first, as they change. */
    fun getAllLogs(): Flow<List<FirestoreLogEntry>> =
        firestoreLogDao.getAllLogs().map { logs -> logs.map { it.toDomainModel() } }
}
