package app.data.dao

import kotlinx.coroutines.flow.Flow
import vpn.entity.ChildProfileEntity

/**
 * Child profiles of parental control (child_profiles), newest first.
 */
interface ChildProfileDao {
    /** Stores the profile, replacing a stored one with the same id; returns its row id. */
    suspend fun insert(profile: ChildProfileEntity): Long

    /** Every profile, newest first. */
    suspend fun getAll(): List<ChildProfileEntity>

    /** Every profile, newest first, emitted again on each change of the table. */
    fun observeChildProfiles(): Flow<List<ChildProfileEntity>>

    /** Same as [observeChildProfiles]. */
    fun getAllChildProfiles(): Flow<List<ChildProfileEntity>> = observeChildProfiles()

    /** Same as [observeChildProfiles]. */
    fun getAllProfiles(): Flow<List<ChildProfileEntity>> = observeChildProfiles()
}
