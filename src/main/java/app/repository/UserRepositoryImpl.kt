/*
 * Collects device, subscription and VPN usage facts on an Android device and writes them to
 * Firestore documents keyed by the device's ANDROID_ID, recording write outcomes through an
 * injected log repository. User profile uploads run at most once per process. Daily usage is
 * synced by walking a date window that ends yesterday, bounded by the last synced date kept in
 * shared preferences. Installation info is read and written through a pipe-separated cache in the
 * same preferences. Companion helpers do the date arithmetic, formatting and IP lookup, while
 * instance methods do the Firestore I/O and turn exceptions into logs and Boolean or null results.
 */
package app.repository

import android.content.Context
import android.provider.Settings
import android.util.Log
import androidx.core.app.NotificationManagerCompat

import app.domain.InstallationInfo
import app.domain.UserRepository

import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.domain.model.DailyVpnUsage
import com.mirera.domain.model.FirestoreAction
import com.mirera.domain.model.FirestoreLogEntry
import com.mirera.domain.model.SyncStatus
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.perf.network.FirebasePerfOkHttpClient

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.tasks.await

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONObject

/**
 * Implements UserRepository. The three injected repositories supply log persistence, per-day
 * session totals and per-day connection metrics, and this class only reads from them or appends to
 * them. The upload guard below lives in the companion, so it is shared by every instance in the
 * process regardless of the singleton scope.
 */
@Singleton
class UserRepositoryImpl @Inject constructor(
    private val loggingRepository: FirestoreLogRepository,
    private val sessionRepository: SessionRepository,
    private val vpnPerformanceRepository: VpnPerformanceRepository
) : UserRepository {
    
    companion object {
        /**
         * Process-wide guard for uploadUserInfo. It becomes true only after a successful Firestore
         * write, so failed attempts can be retried, and it returns to false only when the process
         * restarts.
         */
        private var userInfoSent = false

        /**
         * Suspends until an asynchronous OkHttp call to a JSON IP-geolocation endpoint completes,
         * then returns (country, city). A transport-level IOException resumes the coroutine with
         * that exception, so callers must catch it. A missing body, malformed JSON or absent key
         * instead yields "Unknown" for the affected fields. The call is enqueued through
         * FirebasePerfOkHttpClient so Performance Monitoring traces it.
         */
        private suspend fun fetchIpInfo(): Pair<String, String> = suspendCancellableCoroutine { continuation ->
            val call = OkHttpClient().newCall(
                Request.Builder()
                    .url("http://ip-api.com/json")
                    .build()
            )
            // The callback runs on an OkHttp thread, and resume hands its result back to the
            // suspended coroutine.
            FirebasePerfOkHttpClient.enqueue(call, object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    continuation.resumeWithException(e)
                }

                override fun onResponse(call: Call, response: Response) {
                    try {
                        val body = response.body?.string()
                        if (body != null) {
                            val json = JSONObject(body)
                            // optString returns the default when a key is absent, so a partial
                            // response still produces a pair.
                            continuation.resume(Pair(json.optString("country", "Unknown"), json.optString("city", "Unknown")))
                        } else {
                            continuation.resume(Pair("Unknown", "Unknown"))
                        }
                    } catch (e: Exception) {
                        continuation.resume(Pair("Unknown", "Unknown"))
                    }
                }
            })
            // Cancelling the waiting coroutine also cancels the in-flight HTTP call, so a
            // cancelled caller does not leave the request running.
            continuation.invokeOnCancellation { call.cancel() }
        }

        /**
         * Sends the same request and returns the same result shape as fetchIpInfo.
         * sendDailyUsageBatch uses this one and wraps it so that an IOException becomes
         * ("Unknown", "Unknown").
         */
        private suspend fun fetchIpRegion(): Pair<String, String> = suspendCancellableCoroutine { continuation ->
            val call = OkHttpClient().newCall(
                Request.Builder()
                    .url("http://ip-api.com/json")
                    .build()
            )
            FirebasePerfOkHttpClient.enqueue(call, object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    continuation.resumeWithException(e)
                }

                override fun onResponse(call: Call, response: Response) {
                    try {
                        val body = response.body?.string()
                        if (body != null) {
                            val json = JSONObject(body)
                            continuation.resume(Pair(json.optString("country", "Unknown"), json.optString("city", "Unknown")))
                        } else {
                            continuation.resume(Pair("Unknown", "Unknown"))
                        }
                    } catch (e: Exception) {
                        continuation.resume(Pair("Unknown", "Unknown"))
                    }
                }
            })
            continuation.invokeOnCancellation { call.cancel() }
        }

        /**
         * Produces local-time text with no zone, in the device's default locale. It supplies the
         * updatedAt field of each daily usage document.
         */
        private fun formatDateTime(epochMillis: Long): String {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            return sdf.format(Date(epochMillis))
        }

        /**
         * Converts bytes to binary megabytes with two decimals. For example, 1572864 / 1048576 =
         * 1.5, which gives "1.50 MB". String.format uses the default locale, so the decimal
         * separator follows the device setting.
         */
        private fun formatMegabytes(bytes: Long): String {
            val mb = bytes.toDouble() / (1024 * 1024)
            return String.format("%.2f MB", mb)
        }

        /**
         * Renders HH:MM:SS when at least one hour is present, otherwise MM:SS. For 3725000 ms the
         * raw values are 1 h, 62 min and 3725 s; the modulo 60 steps reduce the last two to 2 and
         * 5, giving "01:02:05". 125000 ms gives "02:05". Hours are never wrapped, so 30 hours
         * prints as "30:00:00".
         */
        private fun formatDuration(millis: Long): String {
            val hours = TimeUnit.MILLISECONDS.toHours(millis)
            val minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60
            val seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60
            return if (hours > 0) String.format("%02d:%02d:%02d", hours, minutes, seconds) else String.format("%02d:%02d", minutes, seconds)
        }

        /**
         * Returns the day before now as yyyy-MM-dd in the local time zone. This is the last day
         * treated as complete, so the current day is never synced.
         */
        private fun getYesterdayDate(): String {
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DAY_OF_YEAR, -1)
            return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.time)
        }

        /**
         * Lists every day from startDate to endDate inclusive, one yyyy-MM-dd string each. If
         * start is after end the list is empty. If either string fails to parse, the error is
         * logged and an empty list comes back, because parsing happens before the loop.
         */
        private fun generateDateRange(startDate: String, endDate: String): List<String> {
            val dates = mutableListOf<String>()
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            
            try {
                val start = Calendar.getInstance()
                start.time = sdf.parse(startDate)!!
                val end = Calendar.getInstance()
                end.time = sdf.parse(endDate)!!
                
                // Example: a start of D-2 and an end of D yield D-2, D-1 and D.
                while (start.time <= end.time) {
                    dates.add(sdf.format(start.time))
                    start.add(Calendar.DAY_OF_YEAR, 1)
                }
            } catch (e: Exception) {
                Log.e("UserRepositoryImpl", "Error generating date range from $startDate to $endDate", e)
            }
            
            return dates
        }

        /**
         * Subtracts seven days from a yyyy-MM-dd string. If parsing fails, the calendar still
         * holds the current time, so the fallback result is seven days before now rather than
         * before the given date.
         */
        private fun getDateWeekBefore(date: String): String {
            val calendar = Calendar.getInstance()
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            
            try {
                calendar.time = sdf.parse(date)!!
                calendar.add(Calendar.DAY_OF_YEAR, -7)
                return sdf.format(calendar.time)
            } catch (e: Exception) {
                calendar.add(Calendar.DAY_OF_YEAR, -7)
                return sdf.format(calendar.time)
            }
        }

        /**
         * Picks the first day of the sync window that ends at endDate. With a last sync date, the
         * window starts the day after it but never earlier than seven days before endDate, so one
         * run covers at most eight days. Examples with endDate D: a last sync of D-3 gives D-2; a
         * last sync of D-20 gives D-19, which is clamped to D-7; no last sync gives D-7.
         * Unparsable input also falls back to D-7.
         */
        private fun getStartDate(lastSyncDate: String?, endDate: String): String {
            return if (lastSyncDate != null) {
                val calendar = Calendar.getInstance()
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                
                try {
                    val lastSync = sdf.parse(lastSyncDate)!!
                    calendar.time = lastSync
                    calendar.add(Calendar.DAY_OF_YEAR, 1) // Start from day after last sync
                    
                    val cutoffDate = Calendar.getInstance()
                    cutoffDate.time = sdf.parse(endDate)!!
                    cutoffDate.add(Calendar.DAY_OF_YEAR, -7)
                    
                    // Days older than the cutoff are skipped for good, because the stored last
                    // sync date moves past them after the next successful run.
                    if (calendar.before(cutoffDate)) {
                        return sdf.format(cutoffDate.time)
                    }
                    
                    return sdf.format(calendar.time)
                } catch (e: Exception) {
                    return getDateWeekBefore(endDate)
                }
            } else {
                // No sync history - go back one week from end date
                getDateWeekBefore(endDate)
            }
        }

        /**
         * Builds the profile snapshot from local sources only. Each guarded lookup has a fallback:
         * install time falls back to now, device ID to blank, the free-trial flag to false and the
         * version to "unknown", so one failure does not abort the upload. The region fields are
         * placeholders that uploadUserInfo replaces after the IP lookup.
         */
        private fun collectUserInfo(context: Context, selectedServer: String): UserInfo {
            val installTime = try {
                context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
            } catch (e: Exception) {
                Log.e("UserRepositoryImpl", "Error getting install time", e)
                System.currentTimeMillis()
            }
            // The MMMM pattern writes the full month name in the default locale, so this text
            // differs between device languages. The raw millis are kept alongside it.
            val installTimeReadable = SimpleDateFormat("yyyy-MMMM-dd HH:mm:ss", Locale.getDefault()).format(Date(installTime))

            val now = System.currentTimeMillis()
            val lastActiveReadable = SimpleDateFormat("yyyy-MMMM-dd HH:mm:ss", Locale.getDefault()).format(Date(now))

            val deviceId = try {
                Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            } catch (e: Exception) {
                Log.e("UserRepositoryImpl", "Error getting device ID", e)
                ""
            }
            // This lookup has no try, unlike those around it, so an exception here reaches the
            // outer catch in uploadUserInfo.
            val notificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
            val hasUsedFreeTrial = try {
                // Any stored free-trial record counts as having used the trial; only emptiness is
                // checked.
                SharedPreferenceManager.getInstance(context).getFreeTrialInfo().isNotEmpty()
            } catch (e: Exception) {
                Log.e("UserRepositoryImpl", "Error checking free trial info", e)
                false
            }

            val appVersionOnLastActive = try {
                context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "unknown"
            } catch (e: Exception) {
                Log.e("UserRepositoryImpl", "Error getting app version", e)
                "unknown"
            }

            return UserInfo(
                deviceId = deviceId,
                firstInstallTime = installTime,
                firstInstallTimeReadable = installTimeReadable,
                notificationsEnabled = notificationsEnabled,
                regionCountry = "Unknown",
                regionCity = "Unknown",
                lastConnectedServer = selectedServer,
                lastActiveTimestamp = now,
                lastActiveTimeReadable = lastActiveReadable,
                hasUsedFreeTrial = hasUsedFreeTrial,
                appVersionOnLastActive = appVersionOnLastActive
            )
        }
    }

    /**
     * Returns at once when userInfoSent is set. Otherwise it collects local info, looks up the
     * region, then merge-writes users/<deviceId>. No exception escapes: failures are logged and
     * sent to the log repository, and the flag stays false so a later call tries again.
     */
    override suspend fun uploadUserInfo(context: Context, selectedServer: String) {
        if (userInfoSent) {
            Log.d("UserRepositoryImpl", "User info already sent in this session, skipping...")
            return
        }

        try {
            val userInfo = collectUserInfo(context, selectedServer)
            // An IOException from the lookup skips the write entirely. It lands in the outer catch
            // and is logged under users/unknown.
            val ipInfo = fetchIpInfo()

            val finalUserInfo = userInfo.copy(
                regionCountry = ipInfo.first,
                regionCity = ipInfo.second
            )

            Log.d("UserRepositoryImpl", "User info prepared for Firestore: $finalUserInfo")

            // Upload to Firestore
            val firestore = FirebaseFirestore.getInstance()
            val firestorePath = "users/${finalUserInfo.deviceId}"
            try {
                // SetOptions.merge() updates only the fields in the map and keeps any other fields
                // already on the document.
                firestore.document(firestorePath).set(finalUserInfo.toMap(), SetOptions.merge()).await()
                Log.d("UserRepositoryImpl", "Successfully uploaded user info to Firestore")
                logFirestoreOperation(FirestoreAction.WRITE, firestorePath, true, finalUserInfo.toString(), null)

                // This is set only after the awaited write, so a failed write leaves the next call
                // free to retry.
                userInfoSent = true
                Log.d("UserRepositoryImpl", "User info processing completed successfully")
            } catch (e: Exception) {
                Log.e("UserRepositoryImpl", "Failed to upload user info to Firestore", e)
                logFirestoreOperation(FirestoreAction.WRITE, firestorePath, false, finalUserInfo.toString(), e.message)
                // Rethrowing also routes the error to the outer catch. One failed write therefore
                // produces two log entries: one with the real path and data, and one under
                // users/unknown.
                throw e
            }
        } catch (e: Exception) {
            Log.e("UserRepositoryImpl", "Error processing user info for Firestore", e)
            logFirestoreOperation(FirestoreAction.WRITE, "users/unknown", false, null, e.message)
        }
    }

    /**
     * Returns true when there is nothing to do or every pending day was written, and false on any
     * failure. The stored last sync date advances only after sendDailyUsageBatch reports success.
     * A partial failure therefore resends the whole window next time, overwriting the days that
     * did reach Firestore.
     */
    override suspend fun syncDailyVpnUsage(context: Context): Boolean {
        return try {
            val syncStatus = getSyncStatus(context)

            // Despite the name, this holds yesterday's date. It is the end of the sync window and
            // the value stored on success.
            val today = getYesterdayDate()

            // A repeat call on the same day finds yesterday already stored and returns without any
            // network access.
            if (syncStatus?.lastSyncDate == today) {
                Log.d("UserRepositoryImpl", "Daily VPN usage already synced for $today")
                return true
            }

            // A null last sync date makes the window start seven days before yesterday.
            val unsyncedData = getUnsyncedDailyUsage(syncStatus?.lastSyncDate)
            // An empty list comes from the error path of getUnsyncedDailyUsage, or from a stored
            // date later than yesterday (for example after the clock moved back). In both cases
            // true is returned and the stored date is left unchanged.
            if (unsyncedData.isEmpty()) {
                Log.d("UserRepositoryImpl", "No unsynced daily VPN usage data found")
                return true
            }

            val success = sendDailyUsageBatch(context, unsyncedData)
            if (success) {
                updateSyncStatus(context, today)
                Log.d("UserRepositoryImpl", "Successfully synced ${unsyncedData.size} days of VPN usage data")
                true
            } else {
                Log.w("UserRepositoryImpl", "Failed to sync daily VPN usage data")
                false
            }
        } catch (e: Exception) {
            Log.e("UserRepositoryImpl", "Error syncing daily VPN usage", e)
            false
        }
    }

    /**
     * Wraps the stored last sync date; null means nothing is stored or the read failed.
     * lastSyncTimestamp is the current time, not a stored value, and the caller reads only
     * lastSyncDate.
     */
    private suspend fun getSyncStatus(context: Context): SyncStatus? {
        return try {
            // Get last sync date from SharedPreferences
            val lastSyncDate = SharedPreferenceManager.getInstance(context).getLastSyncDate()
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            lastSyncDate?.let {
                SyncStatus(
                    lastSyncDate = it,
                    lastSyncTimestamp = System.currentTimeMillis(),
                    deviceId = androidId
                )
            }
        } catch (e: Exception) {
            Log.e("UserRepositoryImpl", "Error getting sync status", e)
            null
        }
    }

    private suspend fun updateSyncStatus(context: Context, syncDate: String) {
        try {
            // Failures here are logged and swallowed. The caller still reports success, and the
            // same window is sent again on the next run.
            SharedPreferenceManager.getInstance(context).setLastSyncDate(syncDate)
            Log.d("UserRepositoryImpl", "Updated sync status: lastSyncDate=$syncDate")
        } catch (e: Exception) {
            Log.e("UserRepositoryImpl", "Error updating sync status", e)
        }
    }

    /**
     * Builds one DailyVpnUsage per day of the window, using a zero record when sessionRepository
     * has none, so every day in range gets a document. Any exception, including one from
     * sessionRepository, turns the whole result into an empty list.
     */
    private suspend fun getUnsyncedDailyUsage(lastSyncDate: String?): List<DailyVpnUsage> {
        return try {
            val yesterday = getYesterdayDate()
            val startDate = getStartDate(lastSyncDate, yesterday)
            
            Log.d("UserRepositoryImpl", "Getting unsynced data from $startDate to $yesterday")
            
            val dateRange = generateDateRange(startDate, yesterday)
            val unsyncedData = mutableListOf<DailyVpnUsage>()

            for (date in dateRange) {
                // Check if this date is newer than lastSyncDate to avoid duplicates
                if (lastSyncDate == null || date > lastSyncDate) {
                    val dailyUsage = sessionRepository.getDailyUsage(date)
                    if (dailyUsage != null) {
                        unsyncedData.add(dailyUsage)
                    }
                    else {
                        val zeroUsageData = DailyVpnUsage(
                            date = date,
                            sessionDuration = 0L,
                            totalDataUsage = 0L,
                            inboundDataUsage = 0L,
                            outboundDataUsage = 0L,
                            serverUsageByCategory = emptyMap()
                        )
                        unsyncedData.add(zeroUsageData)
                        Log.d("UserRepositoryImpl", "No usage data found for $date, sending zero usage")
                    }
                }
            }
            
            Log.d("UserRepositoryImpl", "Found ${unsyncedData.size} days of data to sync (including zero usage days)")
            // Uploads follow this list's order, so days are written oldest first.
            unsyncedData.sortedBy { it.date }
        } catch (e: Exception) {
            Log.e("UserRepositoryImpl", "Error getting unsynced daily usage", e)
            emptyList()
        }
    }

    /**
     * Gathers device-wide values once, then writes one document per day to
     * android_devices/<ANDROID_ID>/daily_usage/<date>. Writes run in order, and the first failing
     * day logs and returns false, leaving earlier days written. Guarded lookups fall back to
     * defaults. Errors from the unguarded preference or notification calls reach the outer catch
     * and are logged under a placeholder batch path.
     */
    private suspend fun sendDailyUsageBatch(context: Context, dailyUsageList: List<DailyVpnUsage>): Boolean {
        return try {
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            val firestore = FirebaseFirestore.getInstance()

            val prefs = SharedPreferenceManager.getInstance(context)
            val isPremium = prefs.getIsSubscriptionActive()
            val activeSubscriptionName = prefs.getActiveSubscriptionName()
            val hasUsedFreeTrial = try {
                SharedPreferenceManager.getInstance(context).getFreeTrialInfo().isNotEmpty()
            } catch (e: Exception) {
                Log.e("UserRepositoryImpl", "Error checking free trial info", e)
                false
            }

            val installTime = try {
                context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
            } catch (e: Exception) {
                Log.e("UserRepositoryImpl", "Error getting install time", e)
                System.currentTimeMillis()
            }
            val installTimeReadable = SimpleDateFormat("yyyy-MMMM-dd HH:mm:ss", Locale.getDefault()).format(Date(installTime))
            val notificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()

            // A failed IP lookup does not stop the batch here, unlike in uploadUserInfo; both
            // fields fall back to "Unknown".
            val (regionCountry, regionCity) = try {
                fetchIpRegion()
            } catch (e: Exception) {
                Pair("Unknown", "Unknown")
            }

            val appVersionOnLastActive = try {
                context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "unknown"
            } catch (e: Exception) {
                Log.e("UserRepositoryImpl", "Error getting app version", e)
                "unknown"
            }

            // Get current FCM token
            val fcmToken = try {
                // The awaited token fetch can fail, for example offline. The null fallback is
                // stored as an empty string in each document.
                FirebaseMessaging.getInstance().token.await()
            } catch (e: Exception) {
                null
            }

            val now = System.currentTimeMillis()
            val lastActiveReadable = SimpleDateFormat("yyyy-MMMM-dd HH:mm:ss", Locale.getDefault()).format(Date(now))

            for (dailyUsage in dailyUsageList) {
                val date = dailyUsage.date
                // The date doubles as the document ID, so re-syncing a day targets the same
                // document.
                val docPath = "android_devices/$androidId/daily_usage/$date"

                try {
                    // Six separate metric queries run per day, all keyed by the usage date string.
                    // If any one throws, the catch below aborts the batch.
                    val totalConnectionAttempts = vpnPerformanceRepository.getTotalConnectionAttempts(dailyUsage.date)
                    val firstAttemptSuccesses = vpnPerformanceRepository.getFirstAttemptSuccesses(dailyUsage.date)
                    val averageLatency = vpnPerformanceRepository.getAverageLatency(dailyUsage.date)
                    val averageAttemptsPerSession = vpnPerformanceRepository.getAverageAttemptsPerSession(dailyUsage.date)
                    val totalSessions = vpnPerformanceRepository.getTotalSessions(dailyUsage.date)
                    val successfulSessions = vpnPerformanceRepository.getSuccessfulSessions(dailyUsage.date)

                    // Rates are percentages of all sessions of the day
                    val firstAttemptSuccessRate = if (totalSessions > 0) firstAttemptSuccesses.toDouble() / totalSessions * 100.0 else 0.0
                    // Example: 10 sessions with 8 first-attempt successes and 9 successful
                    // sessions give 80.0 and 90.0. Zero sessions give 0.0 for both instead of
                    // dividing by zero.
                    val overallSuccessRate = if (totalSessions > 0) successfulSessions.toDouble() / totalSessions * 100.0 else 0.0

                    // Durations and byte counts are stored as formatted text, not numbers, so
                    // Firestore cannot compare them numerically. Null latency and attempt averages
                    // are stored as 0.0.
                    val usageData = hashMapOf(
                        "vpnSessions" to hashMapOf(
                            "sessionDuration" to formatDuration(dailyUsage.sessionDuration),
                            "totalDataUsage" to formatMegabytes(dailyUsage.totalDataUsage),
                            "inboundDataUsage" to formatMegabytes(dailyUsage.inboundDataUsage),
                            "outboundDataUsage" to formatMegabytes(dailyUsage.outboundDataUsage)
                        ),
                        "serverUsage" to dailyUsage.serverUsageByCategory.mapValues { (_, value) ->
                            hashMapOf(
                                "category" to value.category,
                                "usageCount" to value.usageCount,
                                "totalDuration" to formatDuration(value.totalDuration)
                            )
                        },
                        "updatedAt" to formatDateTime(System.currentTimeMillis()),
                        "subscription" to hashMapOf(
                            "isPremium" to isPremium,
                            "subscriptionPlanType" to activeSubscriptionName,
                            "hasUsedFreeTrial" to hasUsedFreeTrial,
                            "activeSubscriptionName" to prefs.getActiveSubscriptionName()
                        ),
                        "vpnPerformanceMetrics" to hashMapOf(
                            "firstAttemptSuccessRate" to firstAttemptSuccessRate,
                            "firstAttemptSuccesses" to firstAttemptSuccesses,
                            "averageLatencyMs" to (averageLatency ?: 0.0),
                            "averageAttemptsPerSession" to (averageAttemptsPerSession ?: 0.0),
                            "totalConnectionAttempts" to totalConnectionAttempts,
                            "totalSessions" to totalSessions,
                            "successfulSessions" to successfulSessions,
                            "overallSuccessRate" to overallSuccessRate
                        ),
                        "appVersion" to appVersionOnLastActive,
                        "fcmToken" to (fcmToken ?: "")
                    )

                    // set without merge replaces the whole document. Fields from an earlier upload
                    // of the same day that are missing from this map are removed.
                    firestore.document(docPath).set(usageData).await()
                    Log.d("UserRepositoryImpl", "Successfully uploaded daily usage data with performance metrics for ${dailyUsage.date}")
                    logFirestoreOperation(FirestoreAction.WRITE, docPath, true, dailyUsage.toString(), null)
                } catch (e: Exception) {
                    Log.e("UserRepositoryImpl", "Failed to upload daily usage data for ${dailyUsage.date}", e)
                    logFirestoreOperation(FirestoreAction.WRITE, docPath, false, dailyUsage.toString(), e.message)
                    // Returning here skips the remaining days. The caller then leaves the stored
                    // sync date unchanged, so the whole window, including days already written, is
                    // resent later.
                    return false
                }
            }
            Log.d("UserRepositoryImpl", "Batch sync completed successfully for ${dailyUsageList.size} days: ${dailyUsageList.map { it.date }}")
            true
        } catch (e: Exception) {
            Log.e("UserRepositoryImpl", "Error sending daily usage batch", e)
            logFirestoreOperation(FirestoreAction.WRITE, "android_devices/unknown/daily_usage/batch", false, null, e.message)
            false
        }
    }

    /**
     * Records a Firestore operation through the logging repository
     */
    private suspend fun logFirestoreOperation(
        action: FirestoreAction,
        documentPath: String,
        success: Boolean,
        dataSummary: String?,
        errorMessage: String?
    ) {
        // A failure to build or save the entry is only logged, so the log store never changes the
        // result the caller returns.
        try {
            // The timestamp is taken at logging time, after the awaited Firestore call has
            // finished.
            val logEntry = FirestoreLogEntry(
                action = action,
                documentPath = documentPath,
                timestamp = System.currentTimeMillis(),
                success = success,
                data = dataSummary,
                error = errorMessage
            )
            loggingRepository.saveEntry(logEntry)
        } catch (e: Exception) {
            Log.e("UserRepositoryImpl", "Failed to log Firestore operation", e)
        }
    }

    /**
     * Record device installation info in Firestore (one-time only)
     */
    override suspend fun recordDeviceInstallation(context: Context): Boolean {
        // Reads device_installations/<ANDROID_ID> first, so an existing record is never
        // overwritten. In both branches the local cache and the check-completed flag end up set
        // and true is returned. A new record uses the current time as its first install time, not
        // the package manager's install time. Any exception, including a failed read, yields false
        // and a log entry under a placeholder path.
        return try {
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            val firestore = FirebaseFirestore.getInstance()
            val docPath = "device_installations/$androidId"
            val prefs = SharedPreferenceManager.getInstance(context)
            
            Log.d("UserRepositoryImpl", "Recording device installation for deviceId: $androidId")
            
            // Check if already recorded
            val existingDoc = firestore.document(docPath).get().await()
            if (existingDoc.exists()) {
                Log.d("UserRepositoryImpl", "Device installation record already exists, updating cache")
                // Update local cache from existing record
                val firstInstallMillis = existingDoc.getLong("firstInstallTimeMillis") ?: System.currentTimeMillis()
                val firstInstallReadable = existingDoc.getString("firstInstallTimeReadable") ?: ""
                val appVersion = existingDoc.getString("appVersionOnFirstInstall") ?: "unknown"
                val dateOnly = if (firstInstallReadable.isNotEmpty()) {
                    // Takes the first ten characters, which are the yyyy-MM-dd prefix of the
                    // readable format this method writes. A stored string shorter than ten
                    // characters makes substring throw, and the outer catch turns that into false.
                    firstInstallReadable.substring(0, 10) // Date part of the readable timestamp
                } else {
                    SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(firstInstallMillis))
                }
                // The cache holds three pipe-separated fields: date, millis and version.
                // getInstallationInfo splits them back apart and reads only the third part as the
                // version, so a version name containing a pipe would be cut at it on read-back.
                val cacheData = "$dateOnly|$firstInstallMillis|$appVersion"
                prefs.setDeviceInstallationCache(cacheData)
                prefs.setDeviceInstallationCacheTimestamp(System.currentTimeMillis())
                // This flag lets getInstallationInfo answer from the cache without a network read.
                prefs.setDeviceInstallationCheckCompleted(true)
                return true
            }

            // Get current timestamp info
            val now = System.currentTimeMillis()
            val nowReadable = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(now))
            
            val appVersion = try {
                context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "unknown"
            } catch (e: Exception) {
                Log.e("UserRepositoryImpl", "Error getting app version for installation record", e)
                "unknown"
            }
            
            val installationData = hashMapOf(
                "deviceId" to androidId,
                "firstInstallTimeMillis" to now,
                "firstInstallTimeReadable" to nowReadable,
                "appVersionOnFirstInstall" to appVersion,
                "createdAt" to nowReadable
            )

            // A merge write. Because the existence check ran just before, this normally creates
            // the document.
            firestore.document(docPath).set(installationData, SetOptions.merge()).await()
            Log.d("UserRepositoryImpl", "Successfully recorded device installation")
            
            // Cache the installation info locally
            val dateOnly = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(now))
            val cacheData = "$dateOnly|$now|$appVersion"
            prefs.setDeviceInstallationCache(cacheData)
            prefs.setDeviceInstallationCacheTimestamp(System.currentTimeMillis())
            prefs.setDeviceInstallationCheckCompleted(true)
            
            logFirestoreOperation(FirestoreAction.WRITE, docPath, true, installationData.toString(), null)
            true
        } catch (e: Exception) {
            Log.e("UserRepositoryImpl", "Error recording device installation", e)
            logFirestoreOperation(FirestoreAction.WRITE, "device_installations/unknown", false, null, e.message)
            false
        }
    }

    /**
     * Fetch device installation info from Firestore
     */
    override suspend fun getInstallationInfo(context: Context): InstallationInfo? {
        // Tries three sources in order: the local cache when the check-completed flag is set, then
        // a Firestore read of device_installations/<ANDROID_ID>, then the cache again if anything
        // throws. Each successful Firestore read rewrites the cache. Returns null when no record
        // exists and nothing usable is cached.
        return try {
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            val prefs = SharedPreferenceManager.getInstance(context)
            
            // Check if local check has been completed
            if (prefs.getDeviceInstallationCheckCompleted()) {
                val cachedInfo = prefs.getDeviceInstallationCache()
                // The "false" marker, written when no record was found, is excluded here. That
                // case falls through and queries Firestore again on every call instead of
                // returning null from the cache.
                if (!cachedInfo.isNullOrEmpty() && cachedInfo != "false") {
                    // Return cached data
                    try {
                        val parts = cachedInfo.split("|")
                        // Fewer than three fields makes the cache unusable, so the method falls
                        // through to Firestore. A non-numeric millis field becomes 0 instead of
                        // failing.
                        if (parts.size >= 3) {
                            val firstInstallMillis = parts[1].toLongOrNull() ?: 0L
                            val appVersion = parts[2]
                            Log.d("UserRepositoryImpl", "Using cached installation info: ${parts[0]}")
                            return InstallationInfo(
                                androidId = androidId,
                                firstInstallDate = parts[0],
                                firstInstallTimeMillis = firstInstallMillis,
                                appVersionOnFirstInstall = appVersion
                            )
                        }
                    } catch (e: Exception) {
                        Log.w("UserRepositoryImpl", "Failed to parse cached installation info: $cachedInfo", e)
                    }
                }
            }
            
            // Fetch from Firestore
            val firestore = FirebaseFirestore.getInstance()
            val docPath = "device_installations/$androidId"
            
            Log.d("UserRepositoryImpl", "Fetching device installation info from Firestore for deviceId: $androidId")
            
            val documentSnapshot = firestore.document(docPath).get().await()
            
            if (!documentSnapshot.exists()) {
                Log.d("UserRepositoryImpl", "No installation info found for deviceId: $androidId")
                // Cache false to indicate we've checked
                prefs.setDeviceInstallationCache("false")
                prefs.setDeviceInstallationCacheTimestamp(System.currentTimeMillis())
                prefs.setDeviceInstallationCheckCompleted(true)
                return null
            }

            val firstInstallMillis = documentSnapshot.getLong("firstInstallTimeMillis") ?: 0L
            val firstInstallReadable = documentSnapshot.getString("firstInstallTimeReadable") ?: ""
            val appVersion = documentSnapshot.getString("appVersionOnFirstInstall") ?: "unknown"
            
            // Extract just the date part from the readable format (yyyy-MM-dd)
            val firstInstallDateOnly = if (firstInstallReadable.isNotEmpty()) {
                // Follows the same ten-character yyyy-MM-dd prefix rule as
                // recordDeviceInstallation. A shorter stored string throws and lands in the cached
                // fallback below.
                firstInstallReadable.substring(0, 10)
            } else {
                // Fallback: format from millis
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(firstInstallMillis))
            }

            // Cache the fetched data
            val cacheData = "$firstInstallDateOnly|$firstInstallMillis|$appVersion"
            prefs.setDeviceInstallationCache(cacheData)
            prefs.setDeviceInstallationCacheTimestamp(System.currentTimeMillis())
            prefs.setDeviceInstallationCheckCompleted(true)
            
            InstallationInfo(
                androidId = androidId,
                firstInstallDate = firstInstallDateOnly,
                firstInstallTimeMillis = firstInstallMillis,
                appVersionOnFirstInstall = appVersion
            )
        } catch (e: Exception) {
            // Network or permission errors end up here. The cache is consulted even when the
            // check-completed flag was never set, so cached data is returned whenever it parses.
            Log.e("UserRepositoryImpl", "Error fetching device installation info", e)
            
            // Try to return cached data as fallback
            val prefs = SharedPreferenceManager.getInstance(context)
            val cachedInfo = prefs.getDeviceInstallationCache()
            if (!cachedInfo.isNullOrEmpty() && cachedInfo != "false") {
                try {
                    val parts = cachedInfo.split("|")
                    if (parts.size >= 3) {
                        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                        val firstInstallMillis = parts[1].toLongOrNull() ?: 0L
                        val appVersion = parts[2]
                        Log.d("UserRepositoryImpl", "Using cached fallback installation info: ${parts[0]}")
                        return InstallationInfo(
                            androidId = androidId,
                            firstInstallDate = parts[0],
                            firstInstallTimeMillis = firstInstallMillis,
                            appVersionOnFirstInstall = appVersion
                        )
                    }
                } catch (parseException: Exception) {
                    Log.w("UserRepositoryImpl", "Failed to parse cached fallback data", parseException)
                }
            }
            
            null
        }
    }
}
