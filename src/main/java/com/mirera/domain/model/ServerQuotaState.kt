package com.mirera.domain.model

/**
 * Server quota state data structure
 * Stores aggregated quota usage from server-side tracking
 *
 * Completion tracking is deduplicated by sessionId:
 * - sessionDetails stores individual session records with their sessionId
 * - A session whose sessionId already exists in sessionDetails has been processed
 */
data class ServerQuotaState(
    /** Device ID for quota tracking */
    val deviceId: String,

    /** Date of the latest VPN session */
    val latestVpnSessionDate: String,

    /** Total completed VPN sessions */
    val totalCompletedSessions: Int,

    /** Total quota duration used in milliseconds */
    val totalDurationMs: Long,

    /** Ad extensions used */
    val adExtensionsUsed: Int,

    /**
     * Detailed session records for completion tracking.
     * Each record contains a sessionId for deduplication.
     * Defaults to empty list.
     */
    val sessionDetails: List<SessionDetail> = emptyList(),

    /** Last updated timestamp (milliseconds since epoch) */
    val lastUpdated: Long,

    /** Creation timestamp (milliseconds since epoch)
     * Defaults to current time */
    val createdAt: Long = System.currentTimeMillis(),

    /** Server timestamp (for sync tracking) */
    val serverTimestamp: Long? = null
) {
    /**
     * Calculate total usage for a specific date
     */
    fun getCurrentDateUsage(currentDate: String): Long {
        // Sum all sessions that belong to currentDate
        return sessionDetails.filter { it.completionDate == currentDate }
            .sumOf { it.durationMs }
    }

    /**
     * Get all session IDs that have been processed.
     */
    fun getProcessedSessionIds(): Set<String> {
        // Duplicate sessionIds in sessionDetails collapse into a single entry here.
        return sessionDetails.map { it.sessionId }.toSet()
    }

    /**
     * Get sessions for a specific date
     */
    fun getSessionsForDate(date: String): List<SessionDetail> {
        // Dates are compared as exact strings, so both sides must use the same format.
        return sessionDetails.filter { it.completionDate == date }
    }

    /**
     * Check whether a session with the given ID has already been recorded
     */
    fun isSessionProcessed(sessionId: String): Boolean {
        // Deduplication check: a session counts as processed once any detail holds its sessionId,
        // whatever its date.
        return sessionDetails.any { it.sessionId == sessionId }
    }

    /**
     * Convert to map for Firestore document update
     */
    fun toFirestoreMap(): Map<String, Any> {
        // A mutable map is built so serverTimestamp can be added afterward only when it is
        // non-null.
        return hashMapOf<String, Any>(
            "deviceId" to deviceId,
            "latestVpnSessionDate" to latestVpnSessionDate,
            "totalCompletedSessions" to totalCompletedSessions,
            "totalDurationMs" to totalDurationMs,
            "adExtensionsUsed" to adExtensionsUsed,
            "sessionDetails" to sessionDetails.map { detail ->
                mapOf(
                    "sessionId" to detail.sessionId,
                    "completionDate" to detail.completionDate,
                    "durationMs" to detail.durationMs,
                    "completedAt" to detail.completedAt
                )
            },
            "lastUpdated" to lastUpdated,
            "createdAt" to createdAt
        ).apply {
            // Only include serverTimestamp if it has a value (field is nullable)
            serverTimestamp?.let { this["serverTimestamp"] = it }
        }
    }

    /**
     * Remove sessions from previous dates (cleanup)
     */
    fun withCleanedUpSessions(currentDate: String): ServerQuotaState {
        // Only the sessionId records for currentDate are kept; the running totals and counters are
        // left unchanged, so they no longer equal the sum of sessionDetails.
        val cleanedSessions = sessionDetails.filter { it.completionDate == currentDate }
        return copy(
            sessionDetails = cleanedSessions
        )
    }

    companion object {
        /**
         * Create from Firestore map
         */
        fun fromFirestoreMap(data: Map<String, Any?>): ServerQuotaState? {
            return try {
                // Firestore returns untyped values, so the list shape is only checked at runtime;
                // a detail that is not a map fails its own cast and is dropped by the catch below.
                @Suppress("UNCHECKED_CAST")
                val sessionDetails = (data["sessionDetails"] as? List<Map<String, Any>>)?.mapNotNull { detailMap ->
                    try {
                        // A detail without a String sessionId or completionDate is dropped, since
                        // it could not be deduplicated or dated; a missing durationMs or
                        // completedAt becomes 0 instead.
                        SessionDetail(
                            sessionId = detailMap["sessionId"] as? String ?: return@mapNotNull null,
                            completionDate = detailMap["completionDate"] as? String ?: return@mapNotNull null,
                            durationMs = (detailMap["durationMs"] as? Number)?.toLong() ?: 0L,
                            completedAt = (detailMap["completedAt"] as? Number)?.toLong() ?: 0L
                        )
                    } catch (e: Exception) {
                        // One malformed detail is skipped so the remaining sessions still load.
                        null
                    }
                } ?: emptyList()

                // Missing or mistyped fields fall back to defaults rather than failing: strings to
                // "", counts and durations to 0, createdAt to the current time, so a partial
                // document still yields a state.
                ServerQuotaState(
                    deviceId = data["deviceId"] as? String ?: "",
                    latestVpnSessionDate = data["latestVpnSessionDate"] as? String ?: "",
                    totalCompletedSessions = (data["totalCompletedSessions"] as? Number)?.toInt() ?: 0,
                    totalDurationMs = (data["totalDurationMs"] as? Number)?.toLong() ?: 0L,
                    adExtensionsUsed = (data["adExtensionsUsed"] as? Number)?.toInt() ?: 0,
                    sessionDetails = sessionDetails,
                    lastUpdated = (data["lastUpdated"] as? Number)?.toLong() ?: 0L,
                    createdAt = (data["createdAt"] as? Number)?.toLong() ?: System.currentTimeMillis(),
                    serverTimestamp = data["serverTimestamp"] as? Long
                )
            } catch (e: Exception) {
                // Any other failure while reading yields null instead of a partial state.
                null
            }
        }
    }
}
