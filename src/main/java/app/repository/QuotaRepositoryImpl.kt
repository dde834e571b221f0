/*
 * Keeps a per-device quota record in the Firestore document quota_states/<ANDROID_ID> and checks
 * the device clock against server time. fetchServerQuotaState is the shared read path: it serves a
 * one-hour in-memory cache, or it stamps the document's serverTimestamp field, reads it back,
 * converts Firestore types with toPlainMap and builds a ServerQuotaState. The write methods start
 * from that state, merge in their change, add a server-timestamp sentinel, write with merge and
 * then replace the cache. Each server timestamp that is read resets the
 * server-time/elapsedRealtime pair that validateServerTime uses to estimate true time. Every
 * Firestore outcome is also sent to loggingRepository.
 */
package app.repository

import android.app.Application
import android.content.Context
import android.os.SystemClock
import android.provider.Settings
import android.util.Log
import domain.QuotaRepository
import com.mirera.domain.model.AdDateValidationResult
import com.mirera.domain.model.FirestoreAction
import com.mirera.domain.model.FirestoreLogEntry
import com.mirera.domain.model.QuotaValidationResult
import com.mirera.domain.model.ServerQuotaState
import com.mirera.domain.model.SessionDetail
import com.mirera.domain.model.SessionUpdateRequest
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.tasks.await
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlin.math.abs

/**
 * All cache and time-reference fields are plain instance fields, so the caching only helps when
 * callers reuse one instance of this repository.
 */
class QuotaRepositoryImpl(
    private val loggingRepository: FirestoreLogRepository
) : QuotaRepository {
    
    // Cached state to minimize Firestore reads
    private var cachedState: ServerQuotaState? = null
    /**
     * Wall-clock millis at the moment cachedState was stored. isCacheValid compares its age
     * against CACHE_EXPIRY_MS.
     */
    private var cachedStateTime: Long = 0L
    /**
     * The cached state's latest session date, or today's date when the state had none. The cache
     * counts as stale once this date is before today.
     */
    private var cachedDate: String? = null
    /**
     * Device the cached state belongs to. An ANDROID_ID that differs from this one forces a fresh
     * read.
     */
    private var cachedDeviceId: String? = null
    /**
     * Server time in epoch millis from the last serverTimestamp that was read. The value 0 means
     * no reference has been taken yet.
     */
    private var serverTimeBase: Long = 0L
    /**
     * SystemClock.elapsedRealtime() taken together with serverTimeBase. That clock counts from
     * boot and does not follow wall-clock changes, so serverTimeBase + (elapsedRealtime() -
     * elapsedAtSync) estimates the current server time.
     */
    private var elapsedAtSync: Long = 0L
    /**
     * Last result of validateServerTime. It stays null until the first validation has finished.
     */
    private var cachedTimeValid: Boolean? = null
    /**
     * Wall-clock millis until which cachedTimeValid is returned without checking the clock again.
     */
    private var cachedTimeExpiry: Long = 0L
    
    // Validation constants
    companion object {
        /**
         * Largest allowed clock difference: 6 × 60 × 60 × 1000 = 21,600,000 ms.
         */
        private const val MAX_TIME_SKEW_HOURS = 6
        /**
         * Shared by the quota-state cache and the time-validation cache, so both expire after
         * 3,600,000 ms.
         */
        private const val CACHE_EXPIRY_MS = 60 * 60 * 1000L // 1 hour
        /**
         * Formatter used only by parseDateMillis. It uses the default locale and time zone, so
         * parsed millis are local midnights.
         */
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        
        /**
         * The returned ANDROID_ID is the document key for all quota reads and writes, so the
         * record follows the device and user rather than the app's local data.
         */
        private fun getDeviceId(context: Context): String {
            return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        }
        
        /**
         * Formats the current wall-clock date with a new formatter on each call. The result
         * therefore moves whenever the system clock is changed.
         */
        private fun today(): String {
            return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        }
        
        /**
         * Returns local-midnight millis for a "yyyy-MM-dd" string. An empty string or one that
         * cannot be parsed gives 0, so it sorts before any real date.
         */
        private fun parseDateMillis(date: String): Long {
            return if (date.isEmpty()) 0L else {
                try {
                    dateFormat.parse(date)?.time ?: 0L
                } catch (e: Exception) {
                    Log.e("QuotaRepositoryImpl", "Error parsing date string: $date", e)
                    0L
                }
            }
        }
        
        /**
         * Two empty strings count as the same date; one empty string never matches. Otherwise the
         * parsed millis are compared, so two unparsable strings both give 0 and count as equal.
         */
        private fun isSameDate(first: String, second: String): Boolean {
            if (first.isEmpty() && second.isEmpty()) return true
            if (first.isEmpty() || second.isEmpty()) return false
            return parseDateMillis(first) == parseDateMillis(second)
        }
        
        /**
         * An empty reference makes any date count as after it, even an empty one. An empty date
         * against a non-empty reference is never after it.
         */
        private fun isAfter(date: String, reference: String): Boolean {
            if (reference.isEmpty()) return true
            if (date.isEmpty()) return false
            return parseDateMillis(date) > parseDateMillis(reference)
        }
        
        /**
         * An empty date counts as before any reference, including an empty one. A non-empty date
         * is never before an empty reference.
         */
        private fun isBefore(date: String, reference: String): Boolean {
            if (date.isEmpty()) return true
            if (reference.isEmpty()) return false
            return parseDateMillis(date) < parseDateMillis(reference)
        }
        
        /**
         * Returns a copy in which Timestamp values become epoch millis, and nested maps, including
         * maps inside lists, are converted the same way. All other values are copied unchanged,
         * and the snapshot's own map is never modified.
         */
        private fun Map<String, Any?>.toPlainMap(): Map<String, Any?> {
            val plainMap = toMutableMap()
            
            // Iterates the original map while writing into the copy, so replacing values cannot
            // disturb the iteration.
            this.forEach { (key, value) ->
                when (value) {
                    is Timestamp -> plainMap[key] = value.toDate().time
                    is Map<*, *> -> {
                        // Firestore document maps have String keys, which is what this cast relies
                        // on.
                        @Suppress("UNCHECKED_CAST")
                        plainMap[key] = (value as Map<String, Any?>).toPlainMap()
                    }
                    is List<*> -> {
                        // Only map items in a list are converted. Any other list item, including a
                        // Timestamp held directly in a list, is kept as it is.
                        plainMap[key] = value.map { item ->
                            if (item is Map<*, *>) {
                                @Suppress("UNCHECKED_CAST")
                                (item as Map<String, Any?>).toPlainMap()
                            } else item
                        }
                    }
                }
            }
            
            return plainMap
        }
    }
    
    /**
     * Returns (count, date) for ad extensions without using or changing the state cache. The count
     * is reported only when the stored date matches the requested date. For example, stored date A
     * with count 3 gives (3, A) when A is requested, but (0, A) when another date B is requested.
     * With no stored date and a non-empty request, the result is (0, requested date). A missing
     * document, unusable data or any failure gives null.
     */
    override suspend fun fetchAdExtensionCount(context: Context, date: String): Pair<Int, String>? {
        return try {
            val deviceId = getDeviceId(context)
            val firestore = FirebaseFirestore.getInstance()
            val documentPath = "quota_states/${deviceId}"
            
            Log.d("QuotaRepositoryImpl", "Fetching ad extension count from quota_states for deviceId: $deviceId, date: $date")
            
            // This first read checks that the document exists, because Firestore's update fails on
            // a missing document.
            val stateSnapshot = firestore.document(documentPath).get().await()
            if (!stateSnapshot.exists()) {
                Log.d("QuotaRepositoryImpl", "No quota_states data found for deviceId: $deviceId")
                return null
            }
            
            // Update serverTimestamp field
            try {
                // Writes the server-timestamp sentinel so that the read which follows returns the
                // server's own clock. Only this one field changes.
                firestore.document(documentPath).update("serverTimestamp", FieldValue.serverTimestamp()).await()
                
                // Re-fetch the document
                val updatedDoc = firestore.document(documentPath).get().await()
                // If the re-read has no data, the let yields null and execution falls through to
                // the null at the end of the outer try.
                updatedDoc.data?.let { currentData ->
                    val serverTimestamp = updatedDoc.data?.get("serverTimestamp") as? Timestamp
                    if (serverTimestamp != null) {
                        // Also refreshes the reference pair used by validateServerTime, so a later
                        // validation can skip its own server fetch.
                        updateServerTimeReference(serverTimestamp.toDate().time)
                    }
                    // Convert Firestore types
                    val dataWithTimestamps = currentData.toPlainMap()
                    // Convert to ServerQuotaState and return ad extension data
                    ServerQuotaState.fromFirestoreMap(dataWithTimestamps)?.let { quotaState ->
                        val retrievedDate = quotaState.latestVpnSessionDate
                        val retrievedCount = quotaState.adExtensionsUsed
                        
                        // Use the provided date if no date was found, and only return count if dates match
                        val finalDate = if (retrievedDate.isEmpty()) date else retrievedDate
                        // isSameDate treats two empty dates as equal, so a stored empty date with
                        // an empty request still returns the stored count.
                        val finalCount = if (isSameDate(retrievedDate, date)) retrievedCount else 0
                        
                        Log.d("QuotaRepositoryImpl", "Retrieved ad extension from quota_states: date=$finalDate, count=$finalCount")
                        
                        logFirestoreOperation(
                            action = FirestoreAction.READ,
                            path = documentPath,
                            success = true,
                            data = "latestVpnSessionDate=$finalDate, count=$finalCount"
                        )
                        
                        // The return inside the inline let leaves fetchAdExtensionCount itself,
                        // not only the lambda.
                        return Pair(finalCount, finalDate)
                    } ?: run {
                        Log.d("QuotaRepositoryImpl", "Invalid server state data")
                        return null
                    }
                }
            } catch (e: Exception) {
                // Fallback path: it uses the first snapshot and leaves the server time reference
                // unchanged.
                Log.w("QuotaRepositoryImpl", "Failed to update serverTimestamp field on fetch", e)
                // Continue with fetched data even if timestamp update failed
                stateSnapshot.data?.let { currentData ->
                    // Convert Firestore types
                    val dataWithTimestamps = currentData.toPlainMap()
                    // Convert to ServerQuotaState and return ad extension data
                    ServerQuotaState.fromFirestoreMap(dataWithTimestamps)?.let { quotaState ->
                        val retrievedDate = quotaState.latestVpnSessionDate
                        val retrievedCount = quotaState.adExtensionsUsed
                        
                        // Use the provided date if no date was found, and only return count if dates match
                        val finalDate = if (retrievedDate.isEmpty()) date else retrievedDate
                        val finalCount = if (isSameDate(retrievedDate, date)) retrievedCount else 0
                        
                        Log.d("QuotaRepositoryImpl", "Retrieved ad extension from quota_states (no serverTimestamp): date=$finalDate, count=$finalCount")
                        
                        logFirestoreOperation(
                            action = FirestoreAction.READ,
                            path = documentPath,
                            success = true,
                            data = "latestVpnSessionDate=$finalDate, count=$finalCount"
                        )
                        
                        return Pair(finalCount, finalDate)
                    } ?: run {
                        Log.d("QuotaRepositoryImpl", "Invalid server state data")
                        return null
                    }
                }
            }
            
            // Reached only when the snapshot in use had no data and nothing threw.
            null
        } catch (e: Exception) {
            Log.e("QuotaRepositoryImpl", "Error fetching ad extension count from quota_states", e)
            // The failure is logged under quota_states/unknown because the failed step may have
            // come before the device id was known.
            logFirestoreOperation(
                action = FirestoreAction.READ,
                path = "quota_states/unknown",
                success = false,
                data = "getAdExtensionCount for $date",
                errorMessage = e.message
            )
            null
        }
    }
    
    /**
     * Central read used by the write and validation methods. A valid cache entry is returned
     * without any network call. Otherwise the document is stamped, re-read and parsed, and the
     * result, even a null one, replaces the cache. isCacheValid needs a non-null cachedState, so a
     * missing or unparsable document is read again on every call. Any exception clears the cache
     * and returns null.
     */
    override suspend fun fetchServerQuotaState(context: Context): ServerQuotaState? {
        return try {
            val deviceId = getDeviceId(context)
            
            // Check if we have valid cached data
            if (isCacheValid(deviceId)) {
                Log.d("QuotaRepositoryImpl", "Using cached server quota state for deviceId: $deviceId")
                // Cache hits are still sent to the logging repository as READ entries, marked with
                // a CACHE_HIT prefix.
                logFirestoreOperation(
                    action = FirestoreAction.READ,
                    path = "quota_states/$deviceId",
                    success = true,
                    data = "CACHE_HIT: ${cachedState}"
                )
                return cachedState
            }
            
            val firestore = FirebaseFirestore.getInstance()
            val documentPath = "quota_states/${deviceId}" // Use quota_states collection
            
            Log.d("QuotaRepositoryImpl", "Fetching server quota state for deviceId: $deviceId (cache miss)")
            
            val snapshot = firestore.document(documentPath).get().await()
            if (!snapshot.exists()) {
                Log.d("QuotaRepositoryImpl", "No quota state found for deviceId: $deviceId")
                // Stores null, which makes cachedState null, so the next call misses the cache and
                // reads Firestore again.
                updateCache(deviceId, null) // Cache the null result
                return null
            }
            
            // Same stamp-then-reread sequence as in fetchAdExtensionCount. It keeps serverTimeBase
            // current every time the cache is missed.
            try {
                // Now update the quota_states document with server timestamp
                firestore.document(documentPath).update("serverTimestamp", FieldValue.serverTimestamp()).await()
                
                // Re-fetch the document snapshot to get the updated serverTimestamp field
                val updatedSnapshot = firestore.document(documentPath).get().await()
                updatedSnapshot.data?.let { currentData ->
                    val serverTimestamp = updatedSnapshot.data?.get("serverTimestamp") as? Timestamp
                    if (serverTimestamp != null) {
                        updateServerTimeReference(serverTimestamp.toDate().time)
                    }
                    // Convert Firestore Timestamps to milliseconds
                    val dataWithTimestamps = currentData.toPlainMap()
                    
                    // fromFirestoreMap may return null for data it cannot use. That null is
                    // logged, cached and returned like a real state.
                    val quotaState = ServerQuotaState.fromFirestoreMap(dataWithTimestamps)
                    
                    val latestDate = quotaState?.latestVpnSessionDate
                    val totalSessions = quotaState?.totalCompletedSessions
                    Log.d("QuotaRepositoryImpl", "Retrieved quota state: latest date=$latestDate, " +
                          "sessions=$totalSessions, quotaState= $quotaState")
                    
                    logFirestoreOperation(
                        action = FirestoreAction.READ,
                        path = documentPath,
                        success = true,
                        data = quotaState?.toString()
                    )
                    
                    // Update cache with the new data
                    updateCache(deviceId, quotaState)
                    // Returns from fetchServerQuotaState itself, so the trailing null is skipped.
                    return quotaState
                }
            } catch (e: Exception) {
                Log.w("QuotaRepositoryImpl", "Failed to update serverTimestamp field on fetch", e)
                // Continue with fetched data even if timestamp update failed
                snapshot.data?.let { currentData ->
                    // Convert Firestore Timestamps to milliseconds
                    val dataWithTimestamps = currentData.toPlainMap()
                    
                    // Fallback that parses the pre-update snapshot when stamping or re-reading
                    // failed. The result is still cached for the full hour.
                    val quotaState = ServerQuotaState.fromFirestoreMap(dataWithTimestamps)
                    
                    val latestDate = quotaState?.latestVpnSessionDate
                    val totalSessions = quotaState?.totalCompletedSessions
                    Log.d("QuotaRepositoryImpl", "Retrieved quota state (no serverTimestamp): latest date=$latestDate, " +
                          "sessions=$totalSessions")
                    
                    logFirestoreOperation(
                        action = FirestoreAction.READ,
                        path = documentPath,
                        success = true,
                        data = quotaState?.toString()
                    )
                    
                    // Update cache with the new data
                    updateCache(deviceId, quotaState)
                    return quotaState
                }
            }
            
            // Reached only when the chosen snapshot had no data map.
            null
        } catch (e: Exception) {
            Log.e("QuotaRepositoryImpl", "Error fetching server quota state", e)
            logFirestoreOperation(
                action = FirestoreAction.READ,
                path = "quota_states/unknown",
                success = false,
                data = null,
                errorMessage = e.message
            )
            // Invalidate cache on error
            invalidateCache("Error fetching server quota state")
            // Clearing the cache on error means the next call goes to Firestore instead of serving
            // state from before the failure.
            null
        }
    }
    
    /**
     * Applies one session to the device's quota record. A session id that was already recorded
     * returns true without writing. A session dated before the stored latest date returns false. A
     * session dated after it first prunes the old details through withCleanedUpSessions. The
     * session is then appended, the date, count and duration are updated, the result is merged
     * into Firestore with a server timestamp, and it is cached. Any exception clears the cache and
     * returns false.
     */
    override suspend fun updateServerQuotaState(
        context: Context, 
        updateRequest: SessionUpdateRequest
    ): Boolean {
        return try {
            val deviceId = getDeviceId(context)
            val firestore = FirebaseFirestore.getInstance()
            val documentPath = "quota_states/${deviceId}"
            
            Log.d("QuotaRepositoryImpl", "Updating server quota state for session: ${updateRequest.sessionId}")
            
            // Get current state
            val currentState = fetchServerQuotaState(context) ?: ServerQuotaState(
                deviceId = deviceId,
                latestVpnSessionDate = "",
                totalCompletedSessions = 0,
                totalDurationMs = 0L,
                adExtensionsUsed = 0,
                sessionDetails = emptyList(),
                lastUpdated = System.currentTimeMillis(),
            )
            
            // Check if session is already processed
            if (currentState.isSessionProcessed(updateRequest.sessionId)) {
                Log.d("QuotaRepositoryImpl", "Session ${updateRequest.sessionId} already processed, skipping update")
                return true
            }
            
            // Backward date manipulation detection
            if (currentState.latestVpnSessionDate.isNotEmpty() && 
                isBefore(updateRequest.sessionDate, currentState.latestVpnSessionDate)) {
                Log.w("QuotaRepositoryImpl", "Backward date manipulation detected: ${updateRequest.sessionDate} < ${currentState.latestVpnSessionDate}")
                // This rejection returns false without throwing, so the cache is left as it was.
                return false
            }
            
            // If new date is later, clean up old sessions
            var cleanedState = currentState
            // Pruning happens only on a strictly later date. A request for the same date keeps
            // every existing detail.
            if (currentState.latestVpnSessionDate.isNotEmpty() && 
                isAfter(updateRequest.sessionDate, currentState.latestVpnSessionDate)) {
                Log.d("QuotaRepositoryImpl", "Cleaning up old session data, keeping only current date: ${updateRequest.sessionDate}")
                cleanedState = currentState.withCleanedUpSessions(updateRequest.sessionDate)
            }
            
            // Add new session detail
            val sessionDetail = SessionDetail(
                sessionId = updateRequest.sessionId,
                completionDate = updateRequest.sessionDate,
                durationMs = abs(updateRequest.durationMs),
                completedAt = updateRequest.completedAt
            )
            
            // Always use the more recent date between current and new session
            val updatedDate = if (cleanedState.latestVpnSessionDate.isEmpty() || 
                         updateRequest.sessionDate.isNotEmpty() && 
                         !isAfter(cleanedState.latestVpnSessionDate, updateRequest.sessionDate)) {
                // Use new date if no date exists or new date is same or newer
                updateRequest.sessionDate
            } else {
                // Keep the more recent date
                cleanedState.latestVpnSessionDate
            }
            
            // Update session counts and duration
            val updatedSessionCount = if (updateRequest.isCompleted) {
                cleanedState.totalCompletedSessions + 1
            } else {
                cleanedState.totalCompletedSessions
            }
            // Duration is added as an absolute value whether or not the session completed.
            val updatedTotalDuration = cleanedState.totalDurationMs + abs(updateRequest.durationMs)
            
            // Create updated state
            val updatedState = cleanedState.copy(
                latestVpnSessionDate = updatedDate,
                totalCompletedSessions = updatedSessionCount,
                totalDurationMs = updatedTotalDuration,
                sessionDetails = cleanedState.sessionDetails + sessionDetail,
                lastUpdated = System.currentTimeMillis()
            )
            
            // Update Firestore with merge, using server timestamp via sentinel field
            val updateData = updatedState.toFirestoreMap().toMutableMap()
            updateData["serverTimestamp"] = FieldValue.serverTimestamp()
            
            // This write does not read the timestamp back, so the server time reference is not
            // changed here.
            firestore.document(documentPath).set(updateData, SetOptions.merge()).await()
            
            Log.d("QuotaRepositoryImpl", "Successfully updated quota state: latest date=${updatedState.latestVpnSessionDate}, " +
                  "sessions=${updatedState.totalCompletedSessions}, current date usage=${updatedState.getCurrentDateUsage(updateRequest.sessionDate)}ms")
                  
            // The WRITE log entry carries the full updated state as text.
            logFirestoreOperation(
                action = FirestoreAction.WRITE,
                path = documentPath,
                success = true,
                data = updatedState.toString()
            )
            // Update cache with the new state
            updateCache(deviceId, updatedState)
            
            true
        } catch (e: Exception) {
            Log.e("QuotaRepositoryImpl", "Error updating server quota state", e)
            logFirestoreOperation(
                action = FirestoreAction.WRITE,
                path = "quota_states/unknown",
                success = false,
                data = updateRequest.toString(),
                errorMessage = e.message
            )
            // Invalidate cache on error to force fresh fetch on next read
            invalidateCache("Error updating server quota state")
            false
        }
    }

    /**
     * Stores the ad extension count on the device's quota document and moves its latest date to
     * today when today is later. If the fetched state has no date but a direct read finds a stored
     * state, the stored one is used as the base. On the same day with a stored state present, the
     * larger of the stored and requested counts is kept: stored 4 and requested 2 gives 4. After a
     * date change, the requested count is written as given. Any exception clears the cache and
     * returns false.
     */
    override suspend fun updateAdExtensionCount(context: Context, date: String, count: Int): Boolean {
        return try {
            val deviceId = getDeviceId(context)
            val firestore = FirebaseFirestore.getInstance()
            val documentPath = "quota_states/${deviceId}"  // Use quota_states collection
            
            Log.d("QuotaRepositoryImpl", "Updating ad extension count in quota_states: deviceId=$deviceId, date=$date, count=$count")
            
            // Get current state or create new one
            val currentState = fetchServerQuotaState(context) ?: ServerQuotaState(
                deviceId = deviceId,
                latestVpnSessionDate = "",
                totalCompletedSessions = 0,
                totalDurationMs = 0L,
                adExtensionsUsed = 0,
                sessionDetails = emptyList(),
                lastUpdated = System.currentTimeMillis(),
            )
            
            // Check if current document exists with data
            val existingDoc = firestore.document(documentPath).get().await()
            val existingState = existingDoc.data?.let { data ->
                ServerQuotaState.fromFirestoreMap(data.toPlainMap())
            }
            
            // Use existing state if available, otherwise use current state
            val stateToUpdate = if (existingState != null && currentState.latestVpnSessionDate.isEmpty()) {
                // Use existing Firestore state if current state is empty
                Log.d("QuotaRepositoryImpl", "Using existing Firestore state after app reinstall/data clear")
                existingState
            } else {
                currentState
            }
            
            // Enhanced date validation
            val currentDate = stateToUpdate.latestVpnSessionDate
            // The working date comes from today(), so it follows the device's wall clock and
            // default time zone.
            val newDate = today()
            
            var updatedCount = count
            var adExtensionDate = ""
            
            // Branch order matters: a later date is checked first, and the max rule applies only
            // on the same date with a stored state present. In every other case the requested
            // count is used.
            when {
                // Date change - reset count for new date
                currentDate.isNotEmpty() && isAfter(newDate, currentDate) -> {
                    Log.d("QuotaRepositoryImpl", "Resetting ad extension count due to date change: $currentDate -> $newDate")
                    updatedCount = count
                }
                
                // Same date - but also check if existing Firestore state has higher count
                currentDate.isNotEmpty() && existingState != null && isSameDate(newDate, currentDate) -> {
                    // Use the higher count between current and existing
                    updatedCount = kotlin.math.max(existingState.adExtensionsUsed, count)
                }
                
                // Default case
                else -> {
                    updatedCount = count
                }
            }
            
            // The stored date is kept when today is not later than it, so a clock set backwards
            // does not move the record's date back.
            adExtensionDate = if (currentDate.isEmpty() || isAfter(newDate, currentDate)) newDate else currentDate
            
            // Create updated state
            val updatedState = stateToUpdate.copy(
                latestVpnSessionDate = adExtensionDate,
                adExtensionsUsed = updatedCount,
                lastUpdated = System.currentTimeMillis(),
            )
            
            // Update Firestore with merge, using server timestamp via sentinel field
            val updateData = updatedState.toFirestoreMap().toMutableMap()
            updateData["serverTimestamp"] = FieldValue.serverTimestamp()
            
            // Merge keeps the session fields carried over from stateToUpdate together with the new
            // count and date.
            firestore.document(documentPath).set(updateData, SetOptions.merge()).await()
            
            Log.d("QuotaRepositoryImpl", "Successfully updated ad extension count in quota_states")
            
            logFirestoreOperation(
                action = FirestoreAction.WRITE,
                path = documentPath,
                success = true,
                data = "latestVpnSessionDate=${updatedState.latestVpnSessionDate}, count=$updatedCount"
            )
            
            // Update cache with the new state
            updateCache(deviceId, updatedState)
            
            true
        } catch (e: Exception) {
            Log.e("QuotaRepositoryImpl", "Error updating ad extension count in quota_states", e)
            logFirestoreOperation(
                action = FirestoreAction.WRITE,
                path = "quota_states/unknown",
                success = false,
                data = "updateAdExtensionCount for $date, count=$count",
                errorMessage = e.message
            )
            // Invalidate cache on error to force fresh fetch on next read
            invalidateCache("Error updating ad extension count")
            false
        }
    }

    /**
     * Returns whether the system clock is within MAX_TIME_SKEW_HOURS of the estimated server time,
     * and caches the answer for an hour. Without a server time reference, it first takes one by
     * stamping the device's quota document, or a temporary document if that fails. Every failure
     * on the way answers true and caches that answer. With a reference, true time is
     * serverTimeBase plus elapsedRealtime passed since the sync, and it is compared with
     * System.currentTimeMillis().
     */
    override suspend fun validateServerTime(): Boolean {
        val currentTime = System.currentTimeMillis()
        
        // Check if we have a valid cached result
        cachedTimeValid?.let {
            // The expiry is checked against System.currentTimeMillis(), the same clock that is
            // being validated.
            if (currentTime < cachedTimeExpiry) {
                Log.d("QuotaRepositoryImpl", "Using cached time validation result: $it")
                return it
            }
        }
        
        // If we don't have a server time reference yet, get one from Firestore
        if (serverTimeBase == 0L || elapsedAtSync == 0L) {
            Log.d("QuotaRepositoryImpl", "No server time reference available, fetching from server...")
            try {
                // Get application context from ActivityThread for server time validation
                val applicationContext = try {
                    (Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication")
                        .invoke(null) as Application).applicationContext
                } catch (e: Exception) {
                    Log.e("QuotaRepositoryImpl", "Error fetching server time reference: Cannot get application context for validation")
                    cacheTimeValidation(true) // safe default if we can't get context
                    return true
                }
                
                val deviceId = getDeviceId(applicationContext)
                val firestore = FirebaseFirestore.getInstance()
                val documentPath = "quota_states/${deviceId}"

                // fetch latest serverTimestamp
                val snapshot = firestore.document(documentPath).get().await()

                // The quota document is stamped only when it exists, because update fails on a
                // missing document.
                val serverTimestamp = if (snapshot.exists()) {
                    firestore.document(documentPath)
                        .update("serverTimestamp", FieldValue.serverTimestamp())
                        .await()
                    
                    // Re-fetch the document snapshot to get the updated serverTimestamp field
                    val updatedSnapshot = firestore.document(documentPath).get().await()
                    updatedSnapshot.data?.get("serverTimestamp") as? Timestamp
                } else {
                    null
                }
                
                val serverTime = if (serverTimestamp == null) {
                    // If we couldn't get a timestamp from the quota_states document, create a temporary one
                    Log.d("QuotaRepositoryImpl", "Creating temporary document for server timestamp")
                    // A random UUID path gives each temporary document its own name. It is written
                    // with the server-timestamp sentinel, read back, then deleted.
                    val tempDocPath = "temp_timestamp/${UUID.randomUUID()}"
                    firestore.document(tempDocPath).set(
                        hashMapOf("timestamp" to FieldValue.serverTimestamp()),
                        SetOptions.merge()
                    ).await()
                    
                    val tempSnapshot = firestore.document(tempDocPath).get().await()
                    val tempTimestamp = tempSnapshot.data?.get("timestamp") as? Timestamp
                    
                    // Clean up the temporary document
                    firestore.document(tempDocPath).delete().await()

                    // Null when the temporary document came back without a Timestamp, which leads
                    // to the permissive default below.
                    tempTimestamp?.toDate()?.time
                } else {
                    serverTimestamp.toDate().time
                }
                
                if (serverTime != null) {
                    // Store the server time and the elapsed real time at this moment
                    updateServerTimeReference(serverTime)
                    Log.d("QuotaRepositoryImpl", "Successfully initialized server time reference: $serverTime")
                } else {
                    // Without a server time, the method answers true for the next hour.
                    Log.w("QuotaRepositoryImpl", "Failed to get server timestamp, defaulting to safe validation")
                    cacheTimeValidation(true)
                    return true
                }
            } catch (e: Exception) {
                Log.e("QuotaRepositoryImpl", "Error fetching server time reference: ${e.message}")
                // If we can't get server time, cache and default to allowing
                cacheTimeValidation(true)
                return true // default to allowing if we can't get server time
            }
        }
        
        // Calculate true time using elapsed real time since we got the server time
        val timeSinceServerSync = if (serverTimeBase != 0L && elapsedAtSync != 0L) {
            val elapsedSinceSync = SystemClock.elapsedRealtime() - elapsedAtSync
            val calculatedTrueTime = serverTimeBase + elapsedSinceSync
            val systemTime = System.currentTimeMillis()
            val difference = abs(systemTime - calculatedTrueTime)
            
            Log.d("QuotaRepositoryImpl", "Time validation: " +
                  "Server time base=${serverTimeBase}, " +
                  "Elapsed since=${elapsedSinceSync} ms, " +
                  "Calculated true time=${calculatedTrueTime}, " +
                  "System time=$systemTime, " +
                  "Difference=${difference} ms (" +
                  "${difference/1000/60} minutes)")
            
            difference
        } else {
            // A difference of 0 always passes the skew check below.
            0L
        }
        
        // If time difference is more than MAX_TIME_SKEW_HOURS, consider it manipulation
        val isValid = timeSinceServerSync <= (MAX_TIME_SKEW_HOURS * 60 * 60 * 1000)
        
        if (!isValid) {
            Log.w("QuotaRepositoryImpl", "Time manipulation detected! System time differs by ${timeSinceServerSync/1000/60} minutes from true time")
            // Only a failed check is sent to the logging repository. Passing checks are only
            // written to Logcat.
            logFirestoreOperation(
                action = FirestoreAction.READ,
                path = "time_validation",
                success = false,
                data = "Time manipulation detected: difference=${timeSinceServerSync}ms",
                errorMessage = "System time differs by more than $MAX_TIME_SKEW_HOURS hours from server time"
            )
        }
        
        // Cache the result
        cacheTimeValidation(isValid)
        return isValid
    }

    /**
     * Compares a date with the stored latest date. Only a date before it yields false in the first
     * position and true in the third. A missing state, an empty stored date, a later date, the
     * same date and any exception all yield true. The two numeric arguments are always 0, and the
     * server date is included once one exists. An empty input date counts as earliest, so it is
     * treated as backward whenever a stored date exists.
     */
    override suspend fun validateDateProgression(context: Context, date: String): AdDateValidationResult {
        return try {
            // Get current ad extension state
            val currentState = fetchServerQuotaState(context)
            
            if (currentState == null) {
                return AdDateValidationResult(true, null, false, 
                    0, 0, "No server ad extension data found")
            }
            
            if (currentState.latestVpnSessionDate.isEmpty()) {
                return AdDateValidationResult(true, null, false, 
                    0, 0, "No server date set yet")
            }
            
            val serverDate = currentState.latestVpnSessionDate
            
            // Check for backward date manipulation
            if (isBefore(date, serverDate)) {
                Log.w("QuotaRepositoryImpl", "Backward date manipulation detected: $date < $serverDate")
                return AdDateValidationResult(false, serverDate, true, 
                    0, 0, "Backward date manipulation - enforcing limits")
            }
            
            // Check for forward date progression
            if (isAfter(date, serverDate)) {
                Log.d("QuotaRepositoryImpl", "Forward date detected: $date > $serverDate (validating)")
                return AdDateValidationResult(true, serverDate, false, 
                    0, 0, "Forward date progression - valid")
            }
            
            // Same date - valid
            AdDateValidationResult(true, serverDate, false, 
                0, 0, "Same date - valid progression")
            
        } catch (e: Exception) {
            Log.e("QuotaRepositoryImpl", "Error validating date progression", e)
            AdDateValidationResult(true, null, false, 
                0, 0, "Validation error - allowing with caution: ${e.message}")
        }
    }

    /**
     * Allows use unless the given date is before the stored latest date. A missing state or any
     * exception also allows use, with a null serverState. The backward result carries the stored
     * date as lastKnownDate.
     */
    override suspend fun validateQuotaEligibility(
        context: Context,
        currentDate: String
    ): QuotaValidationResult {
        return try {
            // 1. First get the server state
            val serverState = fetchServerQuotaState(context)
            
            if (serverState == null) {
                Log.d("QuotaRepositoryImpl", "No server quota state found, allowing as first-time user")
                return QuotaValidationResult(
                    isValid = true, 
                    serverState = null, 
                    reason = "First time user - no server state"
                )
            }
            
            // 2. Check for backward date manipulation
            if (serverState.latestVpnSessionDate.isNotEmpty() && isBefore(currentDate, serverState.latestVpnSessionDate)) {
                Log.w("QuotaRepositoryImpl", "Quota validation failed: backward date manipulation detected " +
                      "($currentDate < ${serverState.latestVpnSessionDate})")
                return QuotaValidationResult(
                    isValid = false,
                    serverState = serverState,
                    reason = "Backward date manipulation detected",
                    isBackwardDateManipulation = true,
                    lastKnownDate = serverState.latestVpnSessionDate
                )
            }
            
            Log.d("QuotaRepositoryImpl", "Quota validation passed: current date=$currentDate, " +
                  "server latest=${serverState.latestVpnSessionDate}")
            return QuotaValidationResult(
                isValid = true, 
                serverState = serverState, 
                reason = "Valid date progression"
            )
            
        } catch (e: Exception) {
            Log.e("QuotaRepositoryImpl", "Error validating quota eligibility", e)
            QuotaValidationResult(
                isValid = true, 
                serverState = null, 
                reason = "Validation error - allowing with caution: ${e.message}"
            )
        }
    }

    /**
     * Records a finished session on the server. Only the type string "VPN" is synced; any other
     * type returns true with no write. The session is filed under the local calendar date of
     * completedAt, so one ending just after midnight counts for the new day. It is always marked
     * completed with an absolute duration, and the result of updateServerQuotaState is passed
     * through. Exceptions return false.
     */
    override suspend fun syncSessionCompletion(
        context: Context,
        sessionId: String, 
        sessionType: String,
        completedAt: Long,
        finalDurationMs: Long
    ): Boolean {
        try {
            // Only sync VPN sessions
            if (sessionType != "VPN") {
                Log.d("QuotaRepositoryImpl", "Skipping non-VPN session sync: $sessionType")
                return true
            }
            
            // Format date consistently
            val formattedDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .format(Date(completedAt))
            
            // Ensure duration is positive
            val actualDuration = abs(finalDurationMs)
            
            // Create update request
            val updateRequest = SessionUpdateRequest(
                sessionId = sessionId,
                sessionDate = formattedDate,
                durationMs = actualDuration,
                isCompleted = true,
                completedAt = completedAt,
                timestamp = System.currentTimeMillis()
            )
            
            // Update the server quota state
            val success = updateServerQuotaState(context, updateRequest)
            
            if (success) {
                Log.d("QuotaRepositoryImpl", "Successfully synced VPN session completion: $sessionId")
                return true
            }
            
            Log.w("QuotaRepositoryImpl", "Failed to sync VPN session completion: $sessionId")
            return false
        } catch (e: Exception) {
            Log.e("QuotaRepositoryImpl", "Error syncing session completion", e)
            return false
        }
    }
    
    /**
     * Check if the cached data is still valid
     */
    private fun isCacheValid(deviceId: String): Boolean {
        val current = today()
        val now = System.currentTimeMillis()
        
        // Cache is invalid if:
        // 1. No cached data
        // 2. Different device ID
        // 3. Cached data is older than today
        // 4. Cache has expired (older than 1 hour)
        if (cachedState != null && cachedDeviceId != null && cachedDate != null) {
            if (cachedDeviceId != deviceId) {
                Log.d("QuotaRepositoryImpl", "Cache invalid: Different device (cached: $cachedDeviceId, current: $deviceId)")
                return false
            }
            // The !! cannot fail here, because the enclosing if has just checked cachedDate for
            // null.
            if (isBefore(cachedDate!!, current)) {
                Log.d("QuotaRepositoryImpl", "Cache invalid: Past date (cached: $cachedDate, current: $current)")
                return false
            }
            val age = now - cachedStateTime
            // Example: an age of 1,800,000 ms passes, while 3,660,000 ms is above 3,600,000 and
            // fails.
            if (age > CACHE_EXPIRY_MS) {
                Log.d("QuotaRepositoryImpl", "Cache invalid: Expired (age: ${age}ms > ${CACHE_EXPIRY_MS}ms)")
                return false
            }
            Log.d("QuotaRepositoryImpl", "Cache valid: device=$deviceId, date=$cachedDate, age=${age}ms")
            return true
        }
        Log.d("QuotaRepositoryImpl", "Cache invalid: No cached data")
        return false
    }
    
    /**
     * Update the cached state with new data
     */
    private fun updateCache(deviceId: String, state: ServerQuotaState?) {
        cachedState = state
        cachedStateTime = System.currentTimeMillis()
        cachedDeviceId = deviceId
        cachedDate = state?.latestVpnSessionDate?.takeIf { it.isNotEmpty() } ?: today()
        
        Log.d("QuotaRepositoryImpl", "Cache updated: deviceId=$deviceId, " +
              "date=${cachedDate}, " +
              "hasState=${state != null}")
    }
    
    /**
     * Invalidate the cache
     */
    private fun invalidateCache(reason: String) {
        Log.d("QuotaRepositoryImpl", "Cache invalidated: $reason")
        cachedState = null
        cachedStateTime = 0L
        cachedDeviceId = null
        cachedDate = null
    }
    
    /**
     * Cache the time validation result with expiry
     */
    private fun cacheTimeValidation(isValid: Boolean) {
        cachedTimeValid = isValid
        cachedTimeExpiry = System.currentTimeMillis() + CACHE_EXPIRY_MS
        Log.d("QuotaRepositoryImpl", "Cached time validation result: $isValid, " +
              "expires in ${CACHE_EXPIRY_MS/1000} seconds")
    }
    
    /**
     * Update server time reference with current values
     */
    private fun updateServerTimeReference(serverTime: Long) {
        serverTimeBase = serverTime
        elapsedAtSync = SystemClock.elapsedRealtime()
        Log.d("QuotaRepositoryImpl", "Server time reference updated: serverTime=${serverTimeBase}, " +
              "elapsedRealtime=${elapsedAtSync}")
    }

    /**
     * Log Firestore operations
     */
    private suspend fun logFirestoreOperation(
        action: FirestoreAction,
        path: String,
        success: Boolean,
        data: String? = null,
        errorMessage: String? = null
    ) {
        try {
            val logEntry = FirestoreLogEntry(
                action = action,
                documentPath = path,
                timestamp = System.currentTimeMillis(),
                success = success,
                data = data,
                error = errorMessage
            )
            loggingRepository.saveEntry(logEntry)
        } catch (e: Exception) {
            Log.e("QuotaRepositoryImpl", "Failed to log Firestore operation", e)
        }
    }
}
