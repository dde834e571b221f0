package vpn.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One line of the app's own log (app_logs); id 0 lets SQLite assign the row id, and saved rows
 * survive the trimming of old logs.
 */
@Entity(tableName = "app_logs")
data class AppLogEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0L,
    val timestamp: Long,
    val level: String,
    val tag: String,
    val message: String,
    val isSaved: Boolean = false
)
