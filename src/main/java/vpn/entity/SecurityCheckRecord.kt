package vpn.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The single security-check record (security_check_record, always id 1): connection counts, the
 * last full check and the local tamper flag.
 */
@Entity(tableName = "security_check_record")
data class SecurityCheckRecord(
    @PrimaryKey
    val id: Int = 1,
    val connectionAttemptCount: Int = 0,
    val lastFullCheckTimestamp: Long = 0L,
    val lastFullCheckConnectionCount: Int = 0,
    val tamperingDetectedCount: Int = 0,
    val isFlagged: Boolean = false,
    val lastTamperingTimestamp: Long = 0L,
    val lastUpdated: Long = System.currentTimeMillis()
)
