/*
 * Keeps a local security-check record through the DAO and uses it to decide when full checks are
 * due. Each connection attempt bumps a counter, each completed full check stores a time, and
 * detected tampering sets a flag. The record is created on first use so the update calls have a
 * row to change.
 */
package com.mirera.vpn

import app.data.dao.SecurityCheckDao
import app.injection.ApplicationContextProvider
import logging.Logger
import vpn.entity.SecurityCheckRecord
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SecurityCheckPolicy(
    val securityCheckRecordDao: SecurityCheckDao,
    val context: ApplicationContextProvider
) {

    /**
     * Saves a default record only when the DAO returns none, so repeated calls leave an existing
     * record untouched.
     */
    suspend fun ensureSecurityRecord() {
        if (securityCheckRecordDao.getRecord() == null) {
            securityCheckRecordDao.save(SecurityCheckRecord())
        }
    }

    /**
     * Unlike ensureSecurityRecord, this returns the record, saving and returning a fresh default
     * when none exists.
     */
    suspend fun getOrCreateRecord(): SecurityCheckRecord {
        return securityCheckRecordDao.getRecord()
            ?: SecurityCheckRecord().also { securityCheckRecordDao.save(it) }
    }

    suspend fun onTamperingDetected() {
        ensureSecurityRecord()
        // ensureSecurityRecord runs first so that setFlagged has a record to update.
        securityCheckRecordDao.setFlagged(System.currentTimeMillis())
        logInfo("Mirera/SecurityCheckPolicy onTamperingDetected: User flagged locally")
        CoroutineScope(Dispatchers.IO).launch {
        }
    }

    suspend fun recordConnectionAttempt() {
        ensureSecurityRecord()
        securityCheckRecordDao.incrementConnectionCount(System.currentTimeMillis())
        logInfo("Mirera/SecurityCheckPolicy recordConnectionAttempt: counter incremented")
    }

    suspend fun recordFullCheckCompleted() {
        securityCheckRecordDao.updateLastFullCheckTime(
            lastFullCheckTime = System.currentTimeMillis()
        )
        logInfo("Mirera/SecurityCheckPolicy recordFullCheckCompleted: recorded")
    }

    suspend fun shouldRunFullChecks(): Boolean {
        val record = getOrCreateRecord()

        // A flagged record forces full checks on every call and skips the counter test.
        if (record.isFlagged) {
            logInfo("Mirera/SecurityCheckPolicy shouldRunFullChecks: User is flagged, running full checks")
            return true
        }

        // Example: 15 attempts with the last full check at 8 gives 7, which meets the threshold. A
        // lastFullCheckTimestamp of 0 triggers full checks whatever the count.
        val connectionsSinceLastCheck = record.connectionAttemptCount - record.lastFullCheckConnectionCount
        val shouldRun = (connectionsSinceLastCheck >= 7) || (record.lastFullCheckTimestamp == 0L)

        logInfo("Mirera/SecurityCheckPolicy shouldRunFullChecks: connectionsSinceLastCheck=$connectionsSinceLastCheck, threshold=7, shouldRun=$shouldRun")
        return shouldRun
    }

    /** Copies the local record to Firestore off the caller's thread; a failed sync is only logged. */
    fun startBackgroundSync() {
        // Each call creates a new IO scope that is not kept, so nothing here can cancel a sync
        // once it has started.
        CoroutineScope(Dispatchers.IO).launch {
            SecurityCheckSyncCoroutine(this@SecurityCheckPolicy).syncToFirebase(this)
        }
    }

    private fun logInfo(message: String) = Logger.debug(this, message)
}
