package app.data.dao

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import com.mirera.data.mapper.Converters
import vpn.entity.ServerConnectionEntity

/**
 * Data access entry points that hand query callbacks to the database runner.
 */
class ServerConnectionDao(private val database: RoomDatabase) {
    val converters = Converters()
    val insertAdapter = EntityInsertionAdapter(this, 1)

    /**
     * Marks the connection with this id as DISCONNECTED; see the last branch of SessionOperation.
     */
    suspend fun endConnection(id: String, endTime: Long, duration: Long) {
        performSuspending(
            database, false, true, SessionOperation(
                this, endTime, duration, id
            )
        )
    }



    /**
     * The result is returned untyped; in practice it holds the list built by ServerConnectionQuery
     * mode 0.
     */
    suspend fun getConnectionsForSession(sessionId: String): Any =
        performSuspending(
            database, true, false, ServerConnectionQuery(sessionId, this, 0)
        )!!

    /** Stores one connection, replacing any with the same id. */
    suspend fun insert(connection: ServerConnectionEntity) {
        performSuspending(database, false, true) { insertAdapter.insert(it, connection) }
    }

    /** The connection with [id], or null when there is none. */
    suspend fun getConnectionById(id: String): ServerConnectionEntity? =
        performSuspending(database, true, false, ServerConnectionQuery(id, this, 1)) as ServerConnectionEntity?

    /** Connections of one server category, newest first. */
    @Suppress("UNCHECKED_CAST")
    suspend fun getConnectionsByCategory(category: String): List<ServerConnectionEntity> =
        performSuspending(database, true, false, ServerConnectionQuery(category, this, 2)) as List<ServerConnectionEntity>

    /** Overwrites the traffic totals of the connection with [id]. */
    suspend fun updateDataUsage(id: String, dataUp: Long, dataDown: Long) {
        performSuspending(database, false, true, SessionUpdateQuery(0, dataUp, dataDown, id))
    }
}
