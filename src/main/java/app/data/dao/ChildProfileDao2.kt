/*
 * Implements ChildProfileDao over Room. Inserts run in a write transaction through an insert
 * adapter and return the row id, getAll runs one read-only query, and observeChildProfiles wraps a
 * query in a Flow.
 */
package app.data.dao

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import kotlinx.coroutines.flow.Flow
import vpn.entity.ChildProfileEntity

class ChildProfileDao2(
    val database: RoomDatabase,
) : ChildProfileDao {
    val insertAdapter: EntityInsertAdapter = EntityInsertAdapter(1)

    override suspend fun insert(profile: ChildProfileEntity): Long =
        performSuspending(database, false, true) { insertAdapter.insertAndReturnId(it, profile) }

    @Suppress("UNCHECKED_CAST")
    override suspend fun getAll(): List<ChildProfileEntity> =
        performSuspending(database, true, false, DatabaseQueryFunction(2)) as List<ChildProfileEntity>

    @Suppress("UNCHECKED_CAST")
    override fun observeChildProfiles(): Flow<List<ChildProfileEntity>> {
        // Room's createFlow runs the query again each time the child_profiles table changes.
        val arrayOf = arrayOf("child_profiles")
        val inter = DatabaseQueryFunction(1)
        return createFlow(database, false, arrayOf, inter) as Flow<List<ChildProfileEntity>>
    }
}
