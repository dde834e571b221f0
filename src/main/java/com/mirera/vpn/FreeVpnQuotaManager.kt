package com.mirera.vpn

import android.content.Context
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.data.remote.config.RemoteConfigManager
import com.mirera.domain.model.AdDateValidationResult
import com.mirera.domain.model.ServerQuotaState
import logging.Logger.log as _log
import domain.QuotaRepository
import app.domain.UserRepository
import app.repository.QuotaRepositoryImpl
import app.repository.SessionRepository
import app.repository.UserRepositoryImpl
import app.stats.SessionStatsCalculator
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class FreeVpnQuotaManager(
    private val remoteConfig: RemoteConfigManager,
    private val preferences: SharedPreferenceManager,
    private val getDailyVpnStatsUseCase: SessionStatsCalculator,
    private val quotaRepository: QuotaRepository,
    private val userRepository: UserRepository,
    private val sessionRepository: SessionRepository,
    private val securityCheckPolicy: SecurityCheckPolicy
) {

    /**
     * The cache lives in memory only and is dropped at midnight reset, on a daily quota reset and
     * on tamper enforcement.
     */
    private var cachedServerState: ServerQuotaState? = null
    private var cachedStateDate: String? = null

    private fun isCacheValid(currentDate: String): Boolean {
        val cachedDate = cachedStateDate
        if (cachedDate == null || cachedServerState == null) {
            _log("Northwind/ui/FreeVpnQuotaManager isCacheValid: No cached data available")
            return false
        }

        // Cache is valid if dates are equal or cachedDate is newer than currentDate
        val isValid = cachedDate >= currentDate
        _log("Northwind/ui/FreeVpnQuotaManager isCacheValid: Cache date=$cachedDate, Current date=$currentDate, Valid=$isValid")
        return isValid
    }

    private suspend fun getServerStateWithCaching(context: Context, currentDate: String): ServerQuotaState? {
        // If server state is still valid and not stale, return cached data
        if (isCacheValid(currentDate)) {
            _log("Northwind/ui/FreeVpnQuotaManager getServerStateWithCaching: Using cached server state for date $currentDate")
            return cachedServerState
        }

        // Cache is invalid or stale, fetch fresh data
        _log("Northwind/ui/FreeVpnQuotaManager getServerStateWithCaching: Cache invalid or missing, fetching from Firebase...")
        val serverState = quotaRepository.fetchServerQuotaState(context)

        if (serverState != null) {
            // Cache the fresh server state
            cachedServerState = serverState
            // The cache is keyed to the server's latest session day, not to the day of the fetch.
            // When the server has sessions only from an earlier day, the cached date is earlier
            // than today and the next call refetches. An empty session date falls back to today,
            // so the result is reused for the rest of today.
            cachedStateDate = if (serverState.latestVpnSessionDate.isNotEmpty()) {
                serverState.latestVpnSessionDate
            } else {
                currentDate
            }

            val cachedAt = System.currentTimeMillis()
            _log("Northwind/ui/FreeVpnQuotaManager getServerStateWithCaching: Cached fresh server state with date=$cachedStateDate")
        } else {
            _log("Northwind/ui/FreeVpnQuotaManager getServerStateWithCaching: No server state available")
        }

        return serverState
    }

    private fun clearCache(reason: String) {
        _log("Northwind/ui/FreeVpnQuotaManager clearCache: Clearing cache - $reason")
        cachedServerState = null
        cachedStateDate = null
    }

    /**
     * Usage comes from the server first. Local sessions fill in anything not yet synced, and local
     * data alone is used whenever the server is empty, stale or failing.
     */
    private suspend fun getCombinedCurrentDateUsage(context: Context, currentDate: String): Long {
        return try {
            // Use server-first approach to reduce local database access
            val serverState = getServerStateWithCaching(context, currentDate)
            
            if (serverState != null) {
                val serverUsage = serverState.getCurrentDateUsage(currentDate)
                
                // A zero server figure is not used as today's usage. The method goes on to the
                // stale-date check or the local figure, so local usage is not hidden behind a
                // server total of 0.
                if (serverUsage > 0) {
                    _log("Northwind/ui/FreeVpnQuotaManager getCombinedCurrentDateUsage: Server usage: ${serverUsage}ms for $currentDate")
                    
                    // Get local sessions not yet synced to server
                    val localAdditionalUsage = getLocalAdditionalUsage(currentDate, serverState)
                    val combinedUsage = serverUsage + localAdditionalUsage
                    
                    _log("Northwind/ui/FreeVpnQuotaManager getCombinedCurrentDateUsage: Combined total: ${combinedUsage}ms (server: ${serverUsage}ms + local additional: ${localAdditionalUsage}ms)")
                    return combinedUsage
                } else {
                    // Check if server data is from a previous date (stale)
                    if (serverState.latestVpnSessionDate.isNotEmpty() && 
                        currentDate > serverState.latestVpnSessionDate) {
                        _log("Northwind/ui/FreeVpnQuotaManager getCombinedCurrentDateUsage: Server data from previous date (${serverState.latestVpnSessionDate}), using only local data for today")
                        return getUsedQuotaMillisFromLocal()
                    }
                }
            }
            
            // No server data available
            _log("Northwind/ui/FreeVpnQuotaManager getCombinedCurrentDateUsage: No server data available, using local data")
            getUsedQuotaMillisFromLocal()
            
        } catch (e: Exception) {
            _log("Northwind/ui/FreeVpnQuotaManager getCombinedCurrentDateUsage: Error getting combined usage: ${e.message}")
            getUsedQuotaMillisFromLocal()
        }
    }

    private suspend fun getLocalAdditionalUsage(currentDate: String, sessionQuota: ServerQuotaState): Long {
        return try {
            // Get local VPN sessions for current date
            val sessions = sessionRepository.getSessionsForDate(currentDate)
            // Sessions are filtered by the enum constant's name, so only the type named exactly
            // VPN is counted.
            val vpnSessions = sessions.filter { it.sessionType.name == "VPN" }
            
            if (vpnSessions.isEmpty()) {
                _log("Northwind/ui/FreeVpnQuotaManager getLocalAdditionalUsage: No local VPN sessions found for $currentDate")
                return 0L
            }

            // Get server session IDs from this specific session quota
            val currentDateSessionDetails = sessionQuota.getSessionsForDate(currentDate)
            val serverSessionIds = currentDateSessionDetails.map { it.sessionId }.toSet()
            val serverTotalUsage = sessionQuota.getCurrentDateUsage(currentDate)

            _log("Northwind/ui/FreeVpnQuotaManager getLocalAdditionalUsage: Found ${vpnSessions.size} local sessions, ${serverSessionIds.size} server session IDs")

            // Only return duration from local sessions that are NOT in server session IDs
            if (serverSessionIds.isNotEmpty()) {
                val unsyncedSessions = vpnSessions.filter { session ->
                    !serverSessionIds.contains(session.id)
                }
                // Sessions with a null duration count as 0 ms.
                val unsyncedDuration = unsyncedSessions.sumOf { it.duration ?: 0L }
                
                _log("Northwind/ui/FreeVpnQuotaManager getLocalAdditionalUsage: Found ${unsyncedSessions.size} unsynced sessions with duration ${unsyncedDuration}ms")
                return unsyncedDuration
            }

            // Fallback: Return the difference between local total and server total
            // This handles edge cases where server doesn't have session IDs but local has sessions
            val localTotalUsage = vpnSessions.sumOf { it.duration ?: 0L }
            val additionalUsage = if (localTotalUsage > serverTotalUsage) {
                localTotalUsage - serverTotalUsage
            } else {
                0L
            }

            _log("Northwind/ui/FreeVpnQuotaManager getLocalAdditionalUsage: Local total: ${localTotalUsage}ms, Server total: ${serverTotalUsage}ms, Additional: ${additionalUsage}ms")
            additionalUsage

        } catch (e: Exception) {
            _log("Northwind/ui/FreeVpnQuotaManager getLocalAdditionalUsage: Error calculating additional usage: ${e.message}")
            0L
        }
    }

    suspend fun getMaxAllowedQuotaMillisFromRemote(context: Context): Long {
        val remoteConfig = remoteConfig.fetchVpnConfiguration()
        // Both quota settings are in minutes. For example, 30 minutes becomes 1800000 ms. Which
        // one applies depends on the first-time check, which may read from or write to the
        // installation record.
        val quotaInMillis = TimeUnit.MINUTES.toMillis(
            if (isFirstTimeUser2(context))
                remoteConfig.production_first_time_user_free_quota_minutes.toLong()
            else
                remoteConfig.production_returning_user_free_quota_minutes.toLong()
        )
        // The first-time check is run a second time just for this log line. That repeats its
        // repository call, and the first call may already have recorded an installation.
        _log("Northwind/ui/FreeVpnQuotaManager getMaxAllowedQuotaMillisFromRemote: $quotaInMillis ms for ${if (isFirstTimeUser2(context)) "first-time" else "returning"} user")
        return quotaInMillis
    }

    suspend fun getUsedQuotaMillis(context: Context): Long {
        return try {
            // Use the server-first method
            val currentDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date()) // Use device's current date
            getCombinedCurrentDateUsage(context, currentDate)
        } catch (e: Exception) {
            _log("Northwind/ui/FreeVpnQuotaManager getUsedQuotaMillis: Error getting usage, falling back to local data: ${e.message}")
            getUsedQuotaMillisFromLocal()
        }
    }

    /**
     * The midnight check has to run before the reset timestamp is read. It may replace that
     * timestamp with today's start, and then today's stats are counted from midnight rather than
     * from an earlier day.
     */
    private suspend fun getUsedQuotaMillisFromLocal(): Long {
        // Check and reset VPN session data at midnight if needed
        checkAndResetVpnSessionDataAtMidnight()
        val resetTimestamp = preferences.getVpnDailyResetTimestamp()

        // With no reset timestamp, as after resetDailyQuota, usage is the all-time total of local
        // VPN sessions, not only today's.
        if (resetTimestamp == null) {
            _log("Northwind/ui/FreeVpnQuotaManager getUsedQuotaMillisFromLocal: No reset timestamp found, using total stats")
            val stats = sessionRepository.getSessionStatsByType()
            val usageMs = stats.vpnSessions.totalDuration
            _log("Northwind/ui/FreeVpnQuotaManager getUsedQuotaMillisFromLocal: Total duration = ${usageMs}ms")
            return usageMs
        } else {
            _log("Northwind/ui/FreeVpnQuotaManager getUsedQuotaMillisFromLocal: Using daily reset stats from timestamp ${resetTimestamp}")
            val dailyStats = getDailyVpnStatsUseCase.calculateStats(resetTimestamp)
            val usageMs = dailyStats.totalDuration
            _log("Northwind/ui/FreeVpnQuotaManager getUsedQuotaMillisFromLocal: Daily duration = ${usageMs}ms")
            return usageMs
        }
    }

    suspend fun getRemainingFreeQuotaMillis(context: Context): Long {
        // Anti-tamper checks run only when the security check policy requires them
        if (securityCheckPolicy.shouldRunFullChecks()) {
            _log("Northwind/ui/FreeVpnQuotaManager Validating system time for quota calculation...")

            // Use QuotaRepository for time validation
            val quotaRepository = quotaRepository as QuotaRepositoryImpl
            val isTimeValid = quotaRepository.validateServerTime()
            _log("Northwind/ui/FreeVpnQuotaManager System time validation result for quota: $isTimeValid")

            if (!isTimeValid) {
                _log("Northwind/ui/FreeVpnQuotaManager System time manipulation detected (>6 hours difference) - enforcing zero remaining quota")
                securityCheckPolicy.onTamperingDetected()
                return 0L // Return zero if system time is manipulated
            }

            // Also check date progression to catch ad-related tampering
            val adDateValidationResult = validateDate(context)
            if (adDateValidationResult.shouldEnforceMaxLimits) {
                _log("Northwind/ui/FreeVpnQuotaManager Date manipulation detected - enforcing zero remaining quota")
                securityCheckPolicy.onTamperingDetected()
                return 0L // Return zero if date manipulation is detected
            }
            securityCheckPolicy.recordFullCheckCompleted()
        }

        // Continue with normal quota calculation
        val quotaUsed = getUsedQuotaMillis(context)
        // Remaining = allowance - used. For example, a 60-minute allowance (3600000 ms) with
        // 3590000 ms used leaves 10000 ms. That is under the 15000 ms floor, so 0 is returned. The
        // difference can also be negative when usage exceeds the allowance, and that returns 0
        // too.
        val quotaRemaining = getMaxAllowedQuotaMillisFromRemote(context) - quotaUsed

        // Return 0 if remaining quota is below minimum threshold (15 seconds = 15000ms)
        val minimumQuotaThreshold = 15000L // 15 seconds in milliseconds
        return if (quotaRemaining < minimumQuotaThreshold) {
            _log("Northwind/ui/FreeVpnQuotaManager getRemainingFreeQuotaMillis: Remaining quota ${quotaRemaining}ms below threshold (${minimumQuotaThreshold}ms), returning 0")
            0L
        } else {
            _log("Northwind/ui/FreeVpnQuotaManager getRemainingFreeQuotaMillis: Remaining quota ${quotaRemaining}ms (${formatDuration(quotaRemaining)})")
            quotaRemaining
        }
    }

    /**
     * A user counts as first-time only on their installation day, compared as ISO dates in the
     * device zone. With no record yet, the installation is recorded and true is returned even if
     * recording fails. Any exception falls back to the local launch-count logic.
     */
    private suspend fun isFirstTimeUser2(context: Context): Boolean = try {
        _log("Northwind/ui/FreeVpnQuotaManager isFirstTimeUser() - Checking Firestore device installation history...")
        
        // Check Firestore for device installation history
        val userRepository = userRepository as UserRepositoryImpl
        val installationInfo = userRepository.getInstallationInfo(context)
        
        if (installationInfo != null) {
            val installationDate = installationInfo.firstInstallDate
            val today = LocalDate.now(ZoneId.systemDefault()).format(DateTimeFormatter.ISO_LOCAL_DATE)
            
            _log("Northwind/ui/FreeVpnQuotaManager isFirstTimeUser() - Installation date: $installationDate, Today: $today")
            
            // If installation date is today, it's a first-time user
            if (installationDate == today) {
                _log("Northwind/ui/FreeVpnQuotaManager isFirstTimeUser() - Installation date is today, first-time user")
                true
            } else {
                _log("Northwind/ui/FreeVpnQuotaManager isFirstTimeUser() - Installation date is not today, returning user")
                false
            }
        } else {
            _log("Northwind/ui/FreeVpnQuotaManager isFirstTimeUser() - No installation history found, first-time user")
            
            // Record the first installation for future reference
            val recorded = userRepository.recordDeviceInstallation(context)
            if (recorded) {
                _log("Northwind/ui/FreeVpnQuotaManager isFirstTimeUser() - Successfully recorded device installation")
            } else {
                _log("Northwind/ui/FreeVpnQuotaManager isFirstTimeUser() - Warning: Failed to record device installation")
            }
            
            true
        }
    } catch (e: Exception) {
        _log("Northwind/ui/FreeVpnQuotaManager isFirstTimeUser() - Error checking device history: ${e.message}")
        
        // Fallback to old logic if Firestore fails
        _log("Northwind/ui/FreeVpnQuotaManager isFirstTimeUser() - Falling back to local session-based logic")
        isFirstTimeUserFallback()
    }

    private suspend fun isFirstTimeUserFallback(): Boolean {
        val appSessionCount = preferences.getAppSessionCount()
        val quotaStartTime = preferences.getFirstTimeUserQuotaStartTime()
        val currentTime = System.currentTimeMillis()
        _log("Northwind/ui/FreeVpnQuotaManager isFirstTimeUserFallback() - App session count: $appSessionCount, Quota start time: $quotaStartTime")

        // First case: the first 2 app launches
        if (appSessionCount < 2) {
            // Set quota start time on first app launch
            if (quotaStartTime == 0L) {
                preferences.setFirstTimeUserQuotaStartTime(currentTime)
                _log("Northwind/ui/FreeVpnQuotaManager isFirstTimeUserFallback() - First app launch (count < 2): Starting first-time quota period")
            }
            return true
        }

        // Second case: quota period started, measured with remote config duration
        if (quotaStartTime > 0) {
            // Use remote config duration for first-time user quota period
            val remoteConfig = remoteConfig.fetchVpnConfiguration()
            val firstTimeUserQuotaDurationMinutes = remoteConfig.production_first_time_user_free_quota_minutes
            val firstTimeUserQuotaDurationMillis = TimeUnit.MINUTES.toMillis(firstTimeUserQuotaDurationMinutes.toLong())
            
            val elapsedTime = currentTime - quotaStartTime
            _log("Northwind/ui/FreeVpnQuotaManager isFirstTimeUserFallback() - Quota period: $firstTimeUserQuotaDurationMinutes minutes, Elapsed: ${elapsedTime / (60 * 1000)} minutes")

            if (elapsedTime < firstTimeUserQuotaDurationMillis) {
                // Still within the configured first-time user quota period
                return if (hasPassedMidnightWithMultipleLaunches()) {
                    _log("Northwind/ui/FreeVpnQuotaManager isFirstTimeUserFallback() - After midnight with app count > 1, using returning user quota")
                    false
                } else {
                    _log("Northwind/ui/FreeVpnQuotaManager isFirstTimeUserFallback() - Still within first-time quota period")
                    true
                }
            } else {
                // First-time user quota period has ended, permanently mark as returning user
                preferences.setIsFirstTimeUserFreeQuota(false)
                _log("Northwind/ui/FreeVpnQuotaManager isFirstTimeUserFallback() - First-time quota period ended, permanent returning user")
            }
        } else {
            // No quota start time set and app launch count > 1, definitely returning user
            _log("Northwind/ui/FreeVpnQuotaManager isFirstTimeUserFallback() - No active quota period and multiple launches, returning user")
        }

        // This is reached after the window has expired, or when the start time was never set after
        // two or more launches.
        return false // Default to returning user for subsequent launches
    }
    private suspend fun hasPassedMidnightWithMultipleLaunches(): Boolean {
        val timestamp = preferences.getFirstTimeUserQuotaStartTime()
        val appSessionCount = preferences.getAppSessionCount()

        // A start time of 0 means no first-time period was ever started, so no midnight has passed
        // for it.
        return if (timestamp == 0L) {
            false
        } else {
            val appLaunchDate = Instant.ofEpochMilli(timestamp)
                .atZone(ZoneId.systemDefault())
                .toLocalDate()

            val currentDate = LocalDate.now(ZoneId.systemDefault())
            val hasPassedMidnight = currentDate.isAfter(appLaunchDate)
            val hasMultipleLaunches = appSessionCount > 1 // App count > 1
            
            _log("Northwind/ui/FreeVpnQuotaManager hasPassedMidnightWithMultipleLaunches() - Passed midnight: $hasPassedMidnight, App count: $appSessionCount, Multiple launches: $hasMultipleLaunches")
            
            hasPassedMidnight && hasMultipleLaunches // Return true if both conditions are met
        }
    }

    /**
     * Eligibility check that combines time, date, and quota validation.
     * 
     * Security check frequency is managed by [SecurityCheckPolicy].
     */
    suspend fun canUseFreeVpn(context: Context): Boolean {
        return try {
            // Log device's current time
            val deviceCurrentTimeMillis = System.currentTimeMillis()
            val dateFormat = SimpleDateFormat("hh:mm:ss a", Locale.getDefault())
            val deviceTimeStr = dateFormat.format(Date(deviceCurrentTimeMillis))
            _log("Northwind/ui/FreeVpnQuotaManager current device time: $deviceTimeStr")

            // The attempt is recorded before the policy is asked, so this attempt can itself make
            // the full checks due.
            securityCheckPolicy.recordConnectionAttempt()
            val shouldRunFullChecks = securityCheckPolicy.shouldRunFullChecks()
            _log("Northwind/ui/FreeVpnQuotaManager Security check policy: runFullChecks=$shouldRunFullChecks")

            if (!shouldRunFullChecks) {
                _log("Northwind/ui/FreeVpnQuotaManager Skipping expensive security checks (clean user, not yet due)")
            } else {
                _log("Northwind/ui/FreeVpnQuotaManager Validating system time against server time...")

                // Use QuotaRepository for time validation
                val quotaRepository = quotaRepository as QuotaRepositoryImpl
                val isTimeValid = quotaRepository.validateServerTime()
                _log("Northwind/ui/FreeVpnQuotaManager System time validation result: $isTimeValid")

                if (!isTimeValid) {
                    _log("Northwind/ui/FreeVpnQuotaManager System time manipulation detected (>6 hours difference from server time) - denying free quota access")
                    securityCheckPolicy.onTamperingDetected()
                    return false // Deny free access if system time is manipulated
                }

                // Also check date progression to catch ad-related tampering
                val adDateValidationResult = validateDate(context)
                if (adDateValidationResult.shouldEnforceMaxLimits) {
                    _log("Northwind/ui/FreeVpnQuotaManager Date manipulation detected - denying free quota access")
                    securityCheckPolicy.onTamperingDetected()
                    return false // Deny free access if date manipulation is detected
                }

                // Server-side quota validation
                val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date()) // Use device's current date
                val quotaValidationResult = quotaRepository.validateQuotaEligibility(context, today)

                if (!quotaValidationResult.isValid) {
                    _log("Northwind/ui/FreeVpnQuotaManager Server-side quota validation failed: ${quotaValidationResult.reason}")
                    securityCheckPolicy.onTamperingDetected()
                    return false // Deny free access if server-side validation fails
                }
                _log("Northwind/ui/FreeVpnQuotaManager Server-side quota validation passed: ${quotaValidationResult.reason}")
                securityCheckPolicy.recordFullCheckCompleted()

                // Runs in the background without blocking
                securityCheckPolicy.startBackgroundSync()
            }

            // Check if user has sufficient free quota remaining
            val currentDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
            val currentUsageMs = getCombinedCurrentDateUsage(context, currentDate)

            val maxAllowed = getMaxAllowedQuotaMillisFromRemote(context)
            val effectiveFree = maxAllowed

            val vpnConfiguration = remoteConfig.fetchVpnConfiguration()
            _log("Northwind/ui/FreeVpnQuotaManager applyRemoteFreeUserDurations: ${vpnConfiguration.limit_free_sessions}")
            val limitFreeSessions = vpnConfiguration.limit_free_sessions
            _log("Northwind/ui/FreeVpnQuotaManager remote configuration: limit free session - $limitFreeSessions - free session duration: $effectiveFree")
            _log("Northwind/ui/FreeVpnQuotaManager current daily usage: duration(ms): $currentUsageMs")

            // When remote config does not limit free sessions, any usage is allowed. The 15000 ms
            // floor applies only to limited sessions.
            val result = if (limitFreeSessions) {
                // Free sessions are limited, check if sufficient quota remains
                val remainingQuota = effectiveFree - currentUsageMs

                // Minimum quota threshold: 15 seconds (15000ms)
                val defaultMinimumQuotaThreshold = 15000L // 15 seconds in milliseconds

                // If remaining quota is less than minimum threshold, return false
                if (remainingQuota < defaultMinimumQuotaThreshold) {
                    _log("Northwind/ui/FreeVpnQuotaManager Insufficient quota remaining: ${remainingQuota}ms (< ${defaultMinimumQuotaThreshold}ms threshold) - forcing ad-based connection")
                    false // Force ad-based connection due to insufficient quota
                } else {
                    _log("Northwind/ui/FreeVpnQuotaManager Sufficient quota remaining: ${remainingQuota}ms (${formatDuration(remainingQuota)}) - allowing free connection")
                    true // Allow free connection with sufficient quota
                }
            } else {
                // Free sessions are not limited by remote configuration
                true
            }

            result

        } catch (e: Exception) {
            _log("Northwind/ui/FreeVpnQuotaManager error checking free user eligibility: ${e.message}")
            false // On error, force ad-based connection for safety
        }
    }

    /**
     * Checks and resets VPN session data at midnight (12:00 AM device time) by updating the daily reset date and timestamp.
     * Called when reading local quota usage.
     */
    private fun checkAndResetVpnSessionDataAtMidnight() {
        try {
            val zone = ZoneId.systemDefault()
            val todayDate = LocalDate.now(zone)
            val today = todayDate.format(DateTimeFormatter.ISO_LOCAL_DATE)
            val lastReset = preferences.getVpnDailyResetDate()

            // The stored reset date is compared with today's ISO date. A null value, or any other
            // day, triggers the reset, and this happens at most once per calendar day.
            if (lastReset == today) {
                _log("Northwind/ui/FreeVpnQuotaManager Same day ($today) - no daily reset needed")
                return
            }

            _log("Northwind/ui/FreeVpnQuotaManager MIDNIGHT RESET TRIGGERED! Last reset: $lastReset, Today: $today")
            _log("Northwind/ui/FreeVpnQuotaManager Updating daily reset timestamp for new day...")

            // Store the day change for tracking purposes
            preferences.setVpnDailyResetDate(today)
            
            // Set VPN daily reset timestamp to today's midnight for daily stats calculation
            val todayMidnight = todayDate
                .atStartOfDay(zone)
                .toInstant()
                .toEpochMilli()
            preferences.setVpnDailyResetTimestamp(todayMidnight)
            _log("Northwind/ui/FreeVpnQuotaManager Daily reset timestamp set for date: $today")

            // Debug: Log the actual reset timestamp
            val resetDateTime = Date(todayMidnight)
            val resetFormatter = SimpleDateFormat("hh:mm:ss a", Locale.getDefault())
            val resetTimeStr = resetFormatter.format(resetDateTime)
            _log("Northwind/ui/FreeVpnQuotaManager Reset timestamp: $todayMidnight ($resetTimeStr)")

            // Clear cache when midnight reset occurs
            clearCache("Midnight reset")

        } catch (e: Exception) {
            _log("Northwind/ui/FreeVpnQuotaManager Error in checkAndResetVpnSessionDataAtMidnight: ${e.message}")
        }
    }

    /**
     * Resets daily quota by deleting today's VPN sessions from the database.
     * This allows users to get fresh daily quota allocation.
     */
    suspend fun resetDailyQuota() {
        try {
            _log("Northwind/ui/FreeVpnQuotaManager resetDailyQuota() - Starting daily quota reset...")
            
            // Delete today's VPN sessions
            val deletedCount = sessionRepository.deleteTodaySessions()
            _log("Northwind/ui/FreeVpnQuotaManager resetDailyQuota() - Deleted $deletedCount VPN sessions from today")
            
            // Reset daily reset timestamp and clear cache
            preferences.setVpnDailyResetDate(null)
            preferences.setVpnDailyResetTimestamp(null)
            clearCache("Daily quota reset")
            
            _log("Northwind/ui/FreeVpnQuotaManager resetDailyQuota() - Daily quota reset completed successfully")
            
        } catch (e: Exception) {
            _log("Northwind/ui/FreeVpnQuotaManager resetDailyQuota() - Error resetting daily quota: ${e.message}")
        }
    }

    private suspend fun validateDate(context: Context): AdDateValidationResult {
        return try {
            // Use device's current date for validation (quota manager responsibility)
            val currentDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date()) // Use device's current date

            // Use QuotaRepository for date validation
            val quotaRepository = quotaRepository as QuotaRepositoryImpl
            val validationResult = quotaRepository.validateDateProgression(context, currentDate)

            // Enforce limits if manipulation is detected
            if (validationResult.shouldEnforceMaxLimits) {
                _log("Northwind/ui/FreeVpnQuotaManager Date manipulation detected - enforcing limits")

                // Force ad_count to 5
                val currentAdCount = preferences.getWatchAdDailyCount()
                if (currentAdCount < 5) {
                    _log("Northwind/ui/FreeVpnQuotaManager Enforcing ad extension limit: setting count to 5 (was $currentAdCount)")
                    preferences.setWatchAdDailyCount(5)
                }

                // Force quota hours to 6
                enforceQuotaLimit()

                _log("Northwind/ui/FreeVpnQuotaManager Anti-tamper limits enforced: ad_count=5, quota_hours=6")
            }

            validationResult

        } catch (e: Exception) {
            _log("Northwind/ui/FreeVpnQuotaManager Error validating date: ${e.message}")
            // Return valid result on error to avoid blocking users
            AdDateValidationResult(
                true,
                null,
                reason = "Validation error - allowing with caution: ${e.message}"
            )
        }
    }

    /**
     * Enforces the quota limit by resetting the daily reset date and timestamp to today.
     */
    private fun enforceQuotaLimit() {
        try {
            // This value is only logged. The method itself changes the stored reset date and
            // timestamp and clears the cache. The stored usage figures are not changed.
            val usedQuotaMillis = TimeUnit.HOURS.toMillis(6) // Simulate 6 hours of usage
            _log("Northwind/ui/FreeVpnQuotaManager Enforcing quota limit: simulating 6 hours of usage")

            // Set reset date to today
            val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .format(Date())
            preferences.setVpnDailyResetDate(today)

            // Set reset timestamp to midnight of the current day
            val zone = ZoneId.systemDefault()
            val todayMidnight = LocalDate.now(zone)
                .atStartOfDay(zone)
                .toInstant()
                .toEpochMilli()
            preferences.setVpnDailyResetTimestamp(todayMidnight)

            // Clear cache when quota limit is enforced
            clearCache("Anti-tamper enforcement")

        } catch (e: Exception) {
            _log("Northwind/ui/FreeVpnQuotaManager Error enforcing quota limits: ${e.message}")
        }
    }

    private fun formatDuration(millis: Long): String {
        // Integer division truncates. For example, 3725999 ms becomes 3725 s, shown as "1 hr 2 min
        // 5 sec", and 59000 ms is shown as "59 sec". Negative input produces negative parts.
        val seconds = millis / 1000
        val hours = seconds / 3600
        val minutes = (seconds % 3600) / 60
        val remainingSeconds = seconds % 60

        return buildString {
            if (hours > 0) append("$hours hr ")
            if (minutes > 0 || hours > 0) append("$minutes min ")
            append("${remainingSeconds} sec")
        }.trim()
    }

}
