package vpn.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A child profile of parental control (child_profiles); id 0 lets SQLite assign the row id.
 */
@Entity(tableName = "child_profiles")
data class ChildProfileEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0L,
    val name: String,
    val avatarIndex: Int = 0,
    val voiceEnrolled: Boolean = false,
    val createdAt: Long = System.currentTimeMillis()
)
