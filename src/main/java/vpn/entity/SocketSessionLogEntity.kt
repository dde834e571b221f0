/*
 * Holds one socket session log event as a Room row, with the timestamp defaulting to the moment
 * the object is created.
 */
package vpn.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "socket_session_logs")
data class SocketSessionLogEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0L,
    val timestamp: Date = Date(),
    val sessionType: String,
    val direction: String,
    val eventType: String,
    val content: String,
    val isError: Boolean
)
