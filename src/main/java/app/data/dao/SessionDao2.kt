package app.data.dao

import app.credentials.async.RoomDatabase
import com.mirera.data.mapper.Converters

/**
 * Data access entry points that hand query callbacks to the database runner.
 */
class SessionDao2(private val database: RoomDatabase) {
    val converters = Converters()
    val insertAdapter = EntityInsertionAdapter(this, 1)

    /**
     * Marks the connection with this id as DISCONNECTED; see the last branch of SessionOperation.
     */
    suspend fun endConnection(id: String, endTime: Long, duration: Long) {
        com.bumptech.glide.e_2.n0(
            database, SessionOperation(
                this, endTime, duration, id
            ), false, true
        )
    }



    /**
     * The result is returned untyped; in practice it holds the list built by ServerConnectionQuery
     * mode 0.
     */
    suspend fun getConnectionsForSession(sessionId: String): Any =
        com.bumptech.glide.e_2.n0(
            database, ServerConnectionQuery(sessionId, this, 0), true, false
        )
}
