package app.repository

import com.mirera.data.mapper.toEntity
import com.mirera.domain.model.FirestoreLogEntry

import app.data.dao.FirestoreLogDao

import app.model.LogCounts

class FirestoreLogRepository(private val firestoreLogDao: FirestoreLogDao) {

    suspend fun saveEntry(entry: FirestoreLogEntry) {
        firestoreLogDao.insertFirestoreLogEntry(entry.toEntity())
    }

    /**
     * Three separate queries, so counts may not add up if rows change between them.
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
}
