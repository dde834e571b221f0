/*
 * Stores and reads one Firestore document per device in the timebomb_installations collection,
 * keyed by the stable fingerprint from DeviceFingerprint, recording when the app was first
 * installed and when its grace period ends. createInstallationRecord builds the record from the
 * install time, the grace hours, package info and Build fields, then writes it through toMap.
 * getInstallationRecord reads it back through fromMap, which fills in defaults for missing fields.
 * markAsExpired and updateLastVerification patch single fields of an existing document by a
 * fingerprint the caller supplies. After each Firestore call an entry goes to
 * FirestoreLogRepository, and every public method catches all exceptions and reports failure as
 * null or false.
 */
package app.repository

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import android.provider.Settings
import android.util.Log
import com.mirera.domain.model.DeviceInfo
import com.mirera.domain.model.DeviceInstallationRecord
import com.mirera.domain.model.FirestoreAction
import com.mirera.domain.model.FirestoreLogEntry
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import app.fingerprint.DeviceFingerprint
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.tasks.await

class TimeBombRepositoryImpl(
    private val deviceFingerprint: DeviceFingerprint,
    private val loggingRepository: FirestoreLogRepository
) {

    /**
     * Lazy, so FirebaseFirestore.getInstance() runs only on the first Firestore call, not when the
     * repository is constructed.
     */
    private val firestore: FirebaseFirestore by lazy { FirebaseFirestore.getInstance() }

    companion object {
        private const val TAG = "TimeBombRepositoryImpl"
        private const val COLLECTION_NAME = "timebomb_installations"

        /**
         * Uses "unknown" when ANDROID_ID is null or reading it throws. The Build fields are taken
         * as they are.
         */
        private fun readDeviceInfo(context: Context): DeviceInfo {
            val androidId = try {
                Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "unknown"
            } catch (e: Exception) {
                "unknown"
            }

            return DeviceInfo(
                androidId = androidId,
                manufacturer = Build.MANUFACTURER,
                model = Build.MODEL,
                androidVersion = Build.VERSION.RELEASE
            )
        }

        /**
         * These keys must match the ones fromMap reads. A null installationSource is written as an
         * empty string, so a record read back has "" there, not null.
         */
        private fun toMap(record: DeviceInstallationRecord): HashMap<String, Any?> {
            return hashMapOf(
                "deviceFingerprintStable" to record.deviceFingerprintStable,
                "firstInstallTimestamp" to record.firstInstallTimestamp,
                "firstInstallDate" to record.firstInstallDate,
                "appVersion" to record.appVersion,
                "gracePeriodHours" to record.gracePeriodHours,
                "isExpired" to record.isExpired,
                "expiryTimestamp" to record.expiryTimestamp,
                "lastVerificationTimestamp" to record.lastVerificationTimestamp,
                "installationSource" to (record.installationSource ?: ""),
                "deviceInfo" to hashMapOf(
                    "androidId" to record.deviceInfo.androidId,
                    "manufacturer" to record.deviceInfo.manufacturer,
                    "model" to record.deviceInfo.model,
                    "androidVersion" to record.deviceInfo.androidVersion
                )
            )
        }

        /**
         * Every field is read with a safe cast, so a missing or wrongly typed value yields a
         * default ("", "unknown", 0, 0L or false) instead of throwing. Numbers go through Number
         * so any stored numeric type converts.
         */
        private fun fromMap(data: Map<String, Any?>): DeviceInstallationRecord {
            val deviceInfoData = data["deviceInfo"] as? Map<String, Any?> ?: emptyMap()
            val deviceInfo = DeviceInfo(
                androidId = deviceInfoData["androidId"] as? String ?: "unknown",
                manufacturer = deviceInfoData["manufacturer"] as? String ?: "unknown",
                model = deviceInfoData["model"] as? String ?: "unknown",
                androidVersion = deviceInfoData["androidVersion"] as? String ?: "unknown"
            )
            // Older records store the grace period in days instead of hours
            val gracePeriodHours = when {
                // gracePeriodHours takes precedence when its key exists, even if its value is not
                // a number; that case yields 0 without falling through to gracePeriodDays.
                data.containsKey("gracePeriodHours") -> (data["gracePeriodHours"] as? Number)?.toInt() ?: 0
                // Converts days to hours, e.g. a stored gracePeriodDays of 3 becomes 72.
                data.containsKey("gracePeriodDays") -> (data["gracePeriodDays"] as? Number)?.toInt()?.times(24) ?: 0
                else -> 0
            }
            return DeviceInstallationRecord(
                deviceFingerprintStable = data["deviceFingerprintStable"] as? String ?: "",
                firstInstallTimestamp = (data["firstInstallTimestamp"] as? Number)?.toLong() ?: 0L,
                firstInstallDate = data["firstInstallDate"] as? String ?: "",
                appVersion = data["appVersion"] as? String ?: "unknown",
                gracePeriodHours = gracePeriodHours,
                isExpired = data["isExpired"] as? Boolean ?: false,
                expiryTimestamp = (data["expiryTimestamp"] as? Number)?.toLong() ?: 0L,
                lastVerificationTimestamp = (data["lastVerificationTimestamp"] as? Number)?.toLong() ?: 0L,
                installationSource = data["installationSource"] as? String,
                deviceInfo = deviceInfo
            )
        }
    }

    suspend fun getInstallationRecord(context: Context): DeviceInstallationRecord? {
        return try {
            // The fingerprint is the document id, so the lookup is a direct document get rather
            // than a query.
            val deviceFingerprint = this.deviceFingerprint.getStableFingerprint(context)
            Log.d(TAG, "Searching for installation record with stable fingerprint")

            val snapshot = firestore.collection(COLLECTION_NAME)
                .document(deviceFingerprint)
                .get()
                .await()

            if (snapshot.exists()) {
                val data = snapshot.data
                val record = fromMap(data!!)
                Log.d(TAG, "Found installation record with stable fingerprint")
                logFirestoreOperation(
                    FirestoreAction.READ,
                    "$COLLECTION_NAME/$deviceFingerprint",
                    true,
                    "Found installation record"
                )
                record
            } else {
                // A missing document is not sent to the log repository; only a found record or an
                // exception is.
                Log.d(TAG, "No installation record found for fingerprint")
                null
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error getting device installation record", e)
            // The path is logged as unknown because the failure may have happened before the
            // fingerprint was computed.
            logFirestoreOperation(
                FirestoreAction.READ,
                "$COLLECTION_NAME/unknown",
                false,
                null,
                e.message
            )
            null
        }
    }

    suspend fun createInstallationRecord(context: Context, firstInstallTimestamp: Date, gracePeriodHours: Int): Boolean {
        return try {
            val deviceFingerprint = this.deviceFingerprint.getStableFingerprint(context)

            // Calculate expiry timestamp
            val calendar = Calendar.getInstance().apply {
                // For HOUR_OF_DAY, Calendar.add moves the time by whole hours and rolls the date
                // over. The expiry therefore equals the install millis plus gracePeriodHours ×
                // 3,600,000, e.g. 48 hours adds 172,800,000 ms, and 22:00 plus 5 hours gives 03:00
                // the next day.
                time = firstInstallTimestamp
                add(Calendar.HOUR_OF_DAY, gracePeriodHours)
            }
            val expiryTimestamp = calendar.timeInMillis

            Log.d(TAG, "Creating installation record with grace period of $gracePeriodHours hours, expires at ${
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(expiryTimestamp))
            }")

            val deviceInfo = readDeviceInfo(context)
            // Falls back to "unknown" when versionName is null or the package lookup throws.
            val appVersion = try {
                val packageInfo: PackageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                packageInfo.versionName ?: "unknown"
            } catch (e: Exception) {
                "unknown"
            }

            val installationSource = try {
                // On API 30 and above the install source comes from getInstallSourceInfo; older
                // versions use the deprecated getInstallerPackageName. An exception or an unknown
                // installer leaves null, which toMap stores as "".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val installSourceInfo = context.packageManager.getInstallSourceInfo(context.packageName)
                    installSourceInfo.installingPackageName
                } else {
                    @Suppress("DEPRECATION")
                    context.packageManager.getInstallerPackageName(context.packageName)
                }
            } catch (e: Exception) {
                null
            }

            // A new record always starts unexpired, and its last verification equals the install
            // time.
            val installationRecord = DeviceInstallationRecord(
                deviceFingerprintStable = deviceFingerprint,
                firstInstallTimestamp = firstInstallTimestamp.time,
                firstInstallDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(firstInstallTimestamp),
                appVersion = appVersion,
                gracePeriodHours = gracePeriodHours,
                isExpired = false,
                expiryTimestamp = expiryTimestamp,
                lastVerificationTimestamp = firstInstallTimestamp.time,
                installationSource = installationSource,
                deviceInfo = deviceInfo
            )

            // With merge, only the keys in toMap are overwritten. Fields written elsewhere, such
            // as expiredTimestamp from markAsExpired, survive a repeated create, while isExpired
            // is set back to false.
            firestore.collection(COLLECTION_NAME)
                .document(deviceFingerprint)
                .set(toMap(installationRecord), SetOptions.merge())
                .await()

            Log.d(TAG, "Successfully created device installation record")
            logFirestoreOperation(
                FirestoreAction.WRITE,
                "$COLLECTION_NAME/$deviceFingerprint",
                true,
                installationRecord.toString()
            )

            true
        } catch (e: Exception) {
            Log.e(TAG, "Error creating device installation record", e)
            logFirestoreOperation(
                FirestoreAction.WRITE,
                "$COLLECTION_NAME/unknown",
                false,
                null,
                e.message
            )
            false
        }
    }

    /**
     * Uses update, which fails when the document does not exist; that exception is caught and the
     * method returns false. The expiredTimestamp field is not read by fromMap, so it never appears
     * in a loaded record.
     */
    suspend fun markAsExpired(deviceFingerprint: String): Boolean {
        return try {
            val updateData = hashMapOf(
                "isExpired" to true,
                "expiredTimestamp" to System.currentTimeMillis()
            ) as Map<String, Any>

            firestore.collection(COLLECTION_NAME)
                .document(deviceFingerprint)
                .update(updateData)
                .await()

            Log.d(TAG, "Successfully marked device as expired")
            logFirestoreOperation(
                FirestoreAction.WRITE,
                "$COLLECTION_NAME/$deviceFingerprint",
                true,
                "Marked as expired"
            )

            true
        } catch (e: Exception) {
            Log.e(TAG, "Error marking device as expired", e)
            logFirestoreOperation(
                FirestoreAction.WRITE,
                "$COLLECTION_NAME/$deviceFingerprint",
                false,
                null,
                e.message
            )
            false
        }
    }

    /**
     * Stores the time as epoch milliseconds, matching how createInstallationRecord writes the
     * field. Like markAsExpired, this fails and returns false when the document is missing.
     */
    suspend fun updateLastVerification(deviceFingerprint: String, timestamp: Date): Boolean {
        return try {
            val updateData = hashMapOf(
                "lastVerificationTimestamp" to timestamp.time
            ) as Map<String, Long>

            firestore.collection(COLLECTION_NAME)
                .document(deviceFingerprint)
                .update(updateData)
                .await()

            Log.d(TAG, "Successfully updated last verification timestamp")
            logFirestoreOperation(
                FirestoreAction.WRITE,
                "$COLLECTION_NAME/$deviceFingerprint",
                true,
                "Updated verification timestamp"
            )

            true
        } catch (e: Exception) {
            Log.e(TAG, "Error updating last verification", e)
            logFirestoreOperation(
                FirestoreAction.WRITE,
                "$COLLECTION_NAME/$deviceFingerprint",
                false,
                null,
                e.message
            )
            false
        }
    }

    /**
     * Called from both success and catch paths. Its own exceptions are caught and only logged, so
     * a logging failure never changes the result the calling method returns.
     */
    suspend fun logFirestoreOperation(
        action: FirestoreAction,
        collectionPath: String,
        success: Boolean,
        result: String? = null,
        errorMessage: String? = null
    ) {
        try {
            loggingRepository.saveEntry(
                FirestoreLogEntry(
                    action = action,
                    documentPath = collectionPath,
                    timestamp = System.currentTimeMillis(),
                    success = success,
                    data = result,
                    error = errorMessage
                )
            )
        } catch (loggingError: Exception) {
            Log.e(TAG, "Failed to log Firestore operation", loggingError)
        }
    }
}
