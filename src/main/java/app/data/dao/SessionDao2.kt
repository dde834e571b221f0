package app.data.dao

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import com.mirera.data.mapper.Converters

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

    /** Overwrites the traffic totals of the connection with [id]. */
    suspend fun updateDataUsage(id: String, dataUp: Long, dataDown: Long) {
        performSuspending(database, false, true, SessionUpdateQuery(0, dataUp, dataDown, id))
    }
}
