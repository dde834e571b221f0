/*
 * Reads the stored security-check record and copies its fields into a nested securityCheckRecord
 * map. The map goes into the Firestore document quota_states/<ANDROID_ID>, along with a
 * server-side timestamp. Any failure is logged rather than thrown.
 */
package com.mirera.vpn

import android.provider.Settings
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.tasks.await
import logging.Logger

/**
 * Syncs the security-check record to Firestore.
 */
class SecurityCheckSyncCoroutine(
    private val owner: SecurityCheckPolicy,
) {
    public suspend fun syncToFirebase(scope: CoroutineScope) {
        try {
            // A missing record ends the sync with nothing written and nothing logged.
            val record = owner.securityCheckRecordDao.getRecord() ?: return

            val deviceId: String = Settings.Secure.getString(
                owner.context.contentResolver,
                Settings.Secure.ANDROID_ID
            )
            val firestore: FirebaseFirestore = FirebaseFirestore.getInstance()
            // The document path is keyed by ANDROID_ID, so each device writes its own document.
            val documentRef = firestore.document("quota_states/$deviceId")

            val data = mapOf(
                "securityCheckRecord" to mapOf(
                    "connectionAttemptCount" to record.connectionAttemptCount,
                    "lastFullCheckTimestamp" to record.lastFullCheckTimestamp,
                    "tamperingDetectedCount" to record.tamperingDetectedCount,
                    "isFlagged" to record.isFlagged,
                    "lastTamperingTimestamp" to record.lastTamperingTimestamp,
                    "lastUpdated" to record.lastUpdated
                ),
                "serverTimestamp" to FieldValue.serverTimestamp()
            )
            // update() replaces the whole securityCheckRecord field with this map, and it fails if
            // the document does not exist yet. await suspends until the write finishes and
            // rethrows a failure into the catch below.
            documentRef.update(data).await()
            Logger.debug(scope, "Velmora/SecurityCheckPolicy syncToFirebase: Security check record synced successfully")
        } catch (e: Exception) {
            Logger.logError("Error syncing security check record to Firebase: ", e.message, "Velmora/SecurityCheckPolicy")
        }
    }
}
