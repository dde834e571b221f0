package app.timebomb

import android.content.Context
import android.util.Log
import app.repository.TimeBombRepositoryImpl
import com.mirera.domain.model.DeviceInstallationRecord
import com.mirera.domain.model.TimeBomb
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Service class for time bomb validation and expiry logic.
 * 
 * This service coordinates between server time fetching, repository operations,
 * and expiry checking to provide high-level time bomb functionality.
 */
class TimeBombService(
    private val serverTimeService: ServerTimeService,
    internal val timeBombRepository: TimeBombRepositoryImpl
) {

    /** Runs the full check (see [TimeBombValidator]) for [configManager] on this device. */
    suspend fun validateTimeBomb(configManager: TimeBomb, context: Context): TimeBombResult =
        TimeBombValidator(configManager, context, this).validate()
    
    /**
     * Gets server time from configured time servers with fallback logic.
     * 
     * @param configManager Time bomb configuration
     * @return Server time; when server time is required, null if no server answers
     */
    suspend fun getServerTime(configManager: TimeBomb): Date? {
        val primaryServer = configManager.primary_time_server
        val fallbackServers = configManager.fallback_time_servers
        val timeout = configManager.time_server_timeout_ms
        val serverTimeRequired = configManager.server_time_required
        
        // The primary server is appended last, so every fallback server is listed ahead of it.
        // With fallbacks [a, b] and primary p the list is [a, b, p].
        val allServers = fallbackServers + listOf(primaryServer)
        
        return if (serverTimeRequired) {
            // Server time is required - no local time fallback
            withContext(Dispatchers.IO) {
                // On this path a null result is passed straight back to the caller, with no local
                // time used in its place.
                serverTimeService.validateServerTimes(allServers, timeout)
            }
        } else {
            // Server time is optional - try servers but fallback to local time
            val serverTime = withContext(Dispatchers.IO) {
                serverTimeService.fetchFromAllServers(allServers, timeout)
            }
            // When no server answers, the device clock is used, so the caller never receives null
            // on this path.
            serverTime ?: Date() // Fallback to local time if no server available
        }
    }
    
    /**
     * Creates an installation record for a new device.
     * 
     * @param context Application context
     * @param serverTime The current server time
     * @param configManager Time bomb configuration
     * @return Result of creating the installation record
     */
    suspend fun createInstallationRecord(
        context: Context,
        serverTime: Date,
        configManager: TimeBomb
    ): TimeBombResult {
        // Use the configured grace period, or 720 hours (30 days) when none is set
        val actualGracePeriodHours = if (configManager.grace_period_hours > 0) {
            // Zero or a negative configured value falls through to the default, so the grace
            // period is always at least one hour.
            configManager.grace_period_hours
        } else {
            // 720 hours is 30 days of 24 hours.
            720 // Default 30 days in hours
        }
        
        val recordCreated = timeBombRepository.createInstallationRecord(
            context = context,
            firstInstallTimestamp = serverTime,
            gracePeriodHours = actualGracePeriodHours
        )
        
        Log.d("TimeBombService", "Using grace period of $actualGracePeriodHours hours for new installation")
        
        return if (recordCreated) {
            Log.d("TimeBombService", "Successfully created installation record, grace period starts now")
            GracePeriodActive
        } else {
            // Failed to create record, but allow access
            Log.w("TimeBombService", "Failed to create installation record, allowing access")
            // A failed write does not return GracePeriodExpired; callers decide access from this
            // result, which carries a reason string.
            ValidationFailed("Unable to create installation record")
        }
    }
    
    /**
     * Checks if server time is available and handles fallback logic.
     * 
     * @param configManager Time bomb configuration
     * @return Result indicating whether to continue or block access
     */
    fun checkServerTimeAvailability(configManager: TimeBomb): TimeBombResult {
        val serverTimeRequired = configManager.server_time_required
        val fallbackToLocal = configManager.fallback_to_local_time
        
        return when {
            // This branch must stay first: when server time is required and local fallback is off,
            // the result is a failure whatever the other flags say.
            serverTimeRequired && !fallbackToLocal -> {
                // Server time required but unavailable, fail closed
                Log.w("TimeBombService", "Server time required but unavailable, validation failed")
                ValidationFailed("Unable to validate time from server")
            }
            // Local fallback is reported as ValidationFailed, not GracePeriodActive, so callers
            // can tell it apart from a verified grace period.
            fallbackToLocal -> {
                // Use local time as fallback
                Log.w("TimeBombService", "Server time unavailable, allowing access with local time (reduced security)")
                ValidationFailed("Using local time (reduced security)")
            }
            else -> {
                // Server time not required, continue
                Log.w("TimeBombService", "Server time unavailable, allowing access due to configuration")
                // Reached only when server time is not required and local fallback is off.
                GracePeriodActive
            }
        }
    }
    
    /**
     * Checks if grace period has expired for an existing record.
     * 
     * @param record The installation record to check
     * @param serverTime The current server time
     * @param context Application context for updating preferences
     * @return Result indicating expiry status
     */
    suspend fun checkInstallationExpiry(
        record: DeviceInstallationRecord,
        serverTime: Date,
        context: Context
    ): TimeBombResult {
        // A stored expiry flag wins over the timestamp check, so once a record is marked expired,
        // a later or earlier serverTime cannot reopen it.
        if (record.isExpired) {
            Log.d("TimeBombService", "Installation record is marked as expired in Firestore")
            // The local flag is written before returning, so the expiry is also kept in
            // preferences alongside the stored record.
            context.getSharedPreferences("AppSettings", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("time_bomb_expired", true)
                .apply()
            Log.d("TimeBombService", "Marked device as expired in preferences")
            return GracePeriodExpired
        }
        
        // The comparison is inclusive: a serverTime exactly equal to expiryTimestamp already
        // counts as expired.
        if (serverTime.time >= record.expiryTimestamp) {
            Log.d("TimeBombService", "Grace period has expired. Expiry: ${Date(record.expiryTimestamp)}, Current: $serverTime")
            
            // Ensure expiry flag is set in preferences
            context.getSharedPreferences("AppSettings", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("time_bomb_expired", true)
                .apply()
            Log.d("TimeBombService", "Marked device as expired in preferences")
            
            // Mark as expired in Firestore
            timeBombRepository.markAsExpired(record.deviceFingerprintStable)
            
            return GracePeriodExpired
        }
        
        Log.d("TimeBombService", "Grace period has not expired. Expiry: ${Date(record.expiryTimestamp)}, Current: $serverTime")
        
        // Update last verification timestamp
        timeBombRepository.updateLastVerification(record.deviceFingerprintStable, serverTime)
        
        return GracePeriodActive
    }
}
