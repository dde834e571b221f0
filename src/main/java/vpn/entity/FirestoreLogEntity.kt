package vpn.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One Firestore access made by the app (firestore_logs), kept for the developer tools.
 */
@Entity(tableName = "firestore_logs")
data class FirestoreLogEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0L,
    val firestoreAction: AccessType,
    val documentPath: String,
    val timestamp: Long,
    val success: Boolean,
    val data: String? = null,
    val error: String? = null
)
