package app.fraud2

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface FraudScanDao {
    /**
     * Rows with id 0 get a new generated id; passing an existing id overwrites that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(scan: FraudScanEntity)

    /** Returns true if a non-SAFE scan of this URL was recorded after [oneWeekAgo]. */
    @Query("SELECT COUNT(*) > 0 FROM fraud_scans WHERE url = :url AND status != 'SAFE' AND timestamp > :oneWeekAgo")
    suspend fun wasCheckedThisWeek(url: String, oneWeekAgo: Long): Boolean
}
