/*
 * Decides whether the app may still run under a remote time-bomb setting, checking in order: a
 * disabled config, a stored local expiry flag, server time, and then the installation record. When
 * server time is unavailable, the service's availability check supplies the result instead. An
 * existing record is checked for expiry against that time; otherwise a new record is created from
 * it. Any exception becomes a ValidationFailed that carries the message.
 */
package app.timebomb

import android.content.Context
import android.util.Log
import com.mirera.domain.model.DeviceInstallationRecord
import com.mirera.domain.model.TimeBomb

/**
 * Checks the time bomb against the validated server time and the stored installation record.
 */
internal class TimeBombValidator(
    private val timeBomb: TimeBomb,
    private val context: Context,
    private val service: TimeBombService
) {
    suspend fun validate(): TimeBombResult {
        return try {
            Log.d("TimeBombService", "Starting TimeBomb validation with Firestore integration")
            if (!timeBomb.enabled) {
                Log.d("TimeBombService", "TimeBomb is not enabled, allowing access")
                // A disabled setting is reported as GracePeriodActive, the same result as an open
                // grace period.
                return GracePeriodActive
            }
            // Non-positive values fall back to 720 hours
            val gracePeriodHours = timeBomb.grace_period_hours.takeIf { it > 0 } ?: 720
            // The log shows the raw configured value, so a 0 can appear here even though 720 is
            // used.
            Log.d(
                "TimeBombService",
                "Using grace_period_hours from remote config: ${timeBomb.grace_period_hours} hours"
            )
            if (gracePeriodHours <= 0) {
                Log.d("TimeBombService", "Invalid grace period configuration: $gracePeriodHours hours")
                return GracePeriodActive
            }
            // The locally stored expired flag is checked before any network call, so once it is
            // set the result stays GracePeriodExpired whatever the server says.
            if (context.getSharedPreferences("AppSettings", Context.MODE_PRIVATE)
                    .getBoolean("time_bomb_expired", false)
            ) {
                Log.d("TimeBombService", "Device was previously marked as expired locally")
                return GracePeriodExpired
            }
            val serverTime = service.getServerTime(timeBomb)
                ?: return service.checkServerTimeAvailability(timeBomb)
            Log.d("TimeBombService", "Using validated server time: $serverTime")
            val record: DeviceInstallationRecord? =
                service.timeBombRepository.getInstallationRecord(context)
            if (record != null) {
                Log.d("TimeBombService", "Found existing installation record from: ${record.firstInstallDate}")
                service.checkInstallationExpiry(record, serverTime, context)
            } else {
                Log.d("TimeBombService", "No existing installation record found, creating new record")
                service.createInstallationRecord(context, serverTime, timeBomb)
            }
        } catch (e: Exception) {
            Log.e("TimeBombService", "Error during TimeBomb validation", e)
            ValidationFailed("Validation error: ${e.message}")
        }
    }
}
