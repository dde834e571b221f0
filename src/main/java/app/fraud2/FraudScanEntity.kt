/*
 * Room row type for the fraud_scans table: an id left at 0 is assigned on insert, and the
 * composite index lets url-plus-timestamp range queries avoid a full table scan.
 */
package app.fraud2

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "fraud_scans",
    indices = [
        Index(value = ["domain"]),
        Index(value = ["url", "timestamp"]) // covers the url/timestamp lookup in wasCheckedThisWeek
    ]
)
data class FraudScanEntity(
    @PrimaryKey(autoGenerate = true)
    val id      : Long = 0,
    val url     : String,
    val domain  : String,
    val source  : String,
    val timestamp: Long,
    val status  : String
)
