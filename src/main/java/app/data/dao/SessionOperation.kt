/*
 * Wraps three operations on the sessions and server_connections tables in one function object that
 * Room's performSuspending invokes with a SQLiteConnection. A private constructor stores a mode, a
 * DAO (tag), a payload and two longs, and each public constructor fixes the mode. invoke switches
 * on the mode to pick the SQL, bind the longs and payload, and cast tag to the DAO whose
 * converters it needs. Mode 0 lists sessions of one type by end time, mode 1 deletes such sessions
 * and reports the count, and mode 2 marks one server connection as disconnected.
 */
package app.data.dao

import androidx.sqlite.SQLiteConnection
import androidx.room.util.getTotalChangedRows
import androidx.room.util.getColumnIndexOrThrow
import vpn.entity.ConnectionStatusEntity
import vpn.entity.SessionEntity
import vpn.entity.SessionTypeEntity

/**
 * All fields are fixed at construction, so one instance always runs the same statement with the
 * same arguments.
 */
class SessionOperation : (Any?) -> Any? {
    /**
     * Only the public constructors set this, to 0, 1 or 2. invoke sends any value other than 0 and
     * 1 to the connection update.
     */
    private val mode: Int

    /**
     * The meaning depends on mode. In modes 0 and 1 these are the lower and upper endTime bounds.
     * In mode 2 they are the end time and the duration.
     */
    private val firstNumber: Long
    private val secondNumber: Long
    /**
     * This is a SessionTypeEntity in modes 0 and 1 and a connection id String in mode 2. It is
     * cast without a check in invoke, so a mismatch throws ClassCastException there, not at
     * construction.
     */
    private val payload: Any?
    private val tag: Any?

    private constructor(
        mode: Int,
        tag: Any?,
        payload: Any?,
        firstNumber: Long,
        secondNumber: Long
    ) {
        this.mode = mode
        this.tag = tag
        this.payload = payload
        this.firstNumber = firstNumber
        this.secondNumber = secondNumber


    }

    /**
     * Selects mode 0, the query. It takes the same argument types as the next constructor but in a
     * different order, so argument order alone decides between reading and deleting: (start, end,
     * dao, type) reads, while (dao, type, start, end) deletes.
     */
    constructor(
        firstNumber: Long,
        secondNumber: Long,
        database: SessionDao,
        type: SessionTypeEntity
    ) : this(0, database, type, firstNumber, secondNumber)

    /**
     * Selects mode 1, the delete.
     */
    constructor(
        database: SessionDao,
        type: SessionTypeEntity,
        firstNumber: Long,
        secondNumber: Long
    ) : this(1, database, type, firstNumber, secondNumber)

    /**
     * Selects mode 2. ServerConnectionDao.endConnection calls it as (dao, endTime, duration, id),
     * so endTime becomes firstNumber and duration becomes secondNumber.
     */
    constructor(sessionDao2: ServerConnectionDao, firstNumber: Long, secondNumber: Long, firstString: String) : this(
        2,
        sessionDao2,
        firstString,
        firstNumber,
        secondNumber
    )



    /**
     * Each branch casts p0 to SQLiteConnection, prepares its statement, binds parameters by
     * 1-based index and closes the statement in finally.
     */
    override fun invoke(p0: Any?): Any? =
        when (mode) {
            0 -> {
                val startTime = this.firstNumber
                val endTime = this.secondNumber
                val convertersHelper = (tag as SessionDao).converters
                val type = payload as SessionTypeEntity
                val connection = p0 as SQLiteConnection
                // Both bounds are inclusive, so a range of 100 to 200 keeps end times 100, 150 and
                // 200. Sessions whose endTime is NULL never match, since comparisons with NULL are
                // not true.
                val sql = "SELECT * FROM sessions WHERE endTime >= ? AND endTime <= ? AND sessionType = ? ORDER BY endTime DESC"
                val statement = connection.prepare(sql)
                try {
                    statement.bindLong(1, startTime)
                    statement.bindLong(2, endTime)
                    // The type is bound in its converted text form. It matches only rows whose
                    // sessionType was stored through the same converter.
                    statement.bindText(3, convertersHelper.fromSessionType(type))

                    val columnIndexOrThrow = getColumnIndexOrThrow(statement, "id")
                    val columnIndexOrThrow2 = getColumnIndexOrThrow(statement, "sessionType")
                    val columnIndexOrThrow3 = getColumnIndexOrThrow(statement, "startTime")
                    val columnIndexOrThrow4 = getColumnIndexOrThrow(statement, "endTime")
                    val columnIndexOrThrow5 = getColumnIndexOrThrow(statement, "duration")
                    val columnIndexOrThrow6 = getColumnIndexOrThrow(statement, "isActive")
                    val columnIndexOrThrow7 = getColumnIndexOrThrow(statement, "totalDataUp")
                    val columnIndexOrThrow8 = getColumnIndexOrThrow(statement, "totalDataDown")
                    val columnIndexOrThrow9 = getColumnIndexOrThrow(statement, "serverSwitchCount")
                    val columnIndexOrThrow10 = getColumnIndexOrThrow(statement, "parentAppSessionId")
                    val columnIndexOrThrow11 = getColumnIndexOrThrow(statement, "parentHomeSessionId")

                    val result = ArrayList<SessionEntity>()

                    while (statement.step()) {
                        // isActive is stored as an integer, and any nonzero value reads as true.
                        // serverSwitchCount is read as a Long and narrowed to Int.
                        result.add(
                            SessionEntity(
                                sessionId = statement.getText(columnIndexOrThrow),
                                sessionType =convertersHelper.toSessionType(statement.getText(columnIndexOrThrow2) ),
                                startTime = statement.getLong(columnIndexOrThrow3),
                                endTime = if (statement.isNull(columnIndexOrThrow4)) null else statement.getLong(columnIndexOrThrow4),
                                duration = if (statement.isNull(columnIndexOrThrow5)) null else statement.getLong(columnIndexOrThrow5),
                                isActive = statement.getLong(columnIndexOrThrow6).toInt() != 0,
                                totalDataUp = statement.getLong(columnIndexOrThrow7),
                                totalDataDown = statement.getLong(columnIndexOrThrow8),
                                serverSwitchCount = statement.getLong(columnIndexOrThrow9).toInt(),
                                parentAppSessionId = if (statement.isNull(
                                        columnIndexOrThrow10
                                    )
                                ) null else statement.getText(
                                    columnIndexOrThrow10
                                ),
                                parentHomeSessionId = if (statement.isNull(
                                        columnIndexOrThrow11
                                    )
                                ) null else statement.getText(columnIndexOrThrow11)
                            )
                        )
                    }
                    result
                } finally {
                    statement.close()
                }

            }
            1 -> {
                val database = tag as SessionDao
                val type = payload as SessionTypeEntity
                val startTime = this.firstNumber
                val endTime = this.secondNumber
                val connection = p0 as SQLiteConnection
                // This uses the same inclusive range and type filter as mode 0. The parameters are
                // bound in a different order to match this SQL's placeholders.
                val sql = "DELETE FROM sessions WHERE sessionType = ? AND endTime >= ? AND endTime <= ?"
                               val statement = connection.prepare(sql)
                try {
                    statement.bindText(1, database.converters.fromSessionType(type))
                    statement.bindLong(2, startTime)
                    statement.bindLong(3, endTime)
                    // A single step runs the whole delete. getTotalChangedRows must follow it on
                    // the same connection, before any other statement, so the count reflects this
                    // delete. For example, three matching sessions give 3 and none give 0.
                    statement.step()
                    // number of rows removed by the delete
                    getTotalChangedRows(connection)
                } finally {
                    statement.close()
                }
            }
            else -> {
                val dao = tag as ServerConnectionDao
                // The status is always DISCONNECTED; only the end time, duration and id vary
                // between calls.
                val status = ConnectionStatusEntity.DISCONNECTED
                val endTime = this.firstNumber
                val duration = this.secondNumber
                val id = payload as String
                val connection = p0 as SQLiteConnection
                // An id that matches no row updates nothing and raises no error. Unit is returned
                // either way.
                val sql = "UPDATE server_connections SET connectionStatus = ?, connectionEndTime = ?, connectionDuration = ? WHERE id = ?"
                val statement = connection.prepare(sql)
                try {
                    statement.bindText(1, dao.converters.fromConnectionStatus(status))
                    statement.bindLong(2, endTime)
                    statement.bindLong(3, duration)
                    statement.bindText(4, id)
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }
        }
}
