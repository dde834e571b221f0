package vpn.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One recorded app event (events); parameters hold the event's extra values as text.
 */
@Entity(tableName = "events")
data class EventEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0L,
    val eventName: String,
    val timestamp: Long,
    val parameters: String? = null,
    val category: String,
    val sessionId: String? = null
)
