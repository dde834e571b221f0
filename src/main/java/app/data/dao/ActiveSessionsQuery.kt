/*
 * Runs one of three fixed reads on a SQLite connection, chosen by queryType, and returns the
 * result untyped for the caller to cast. Type 0 turns every row with isActive = 1 into a
 * SessionEntity list. Type 1 sums, and any other type averages, the duration of APP sessions that
 * have a duration. Session types cross the database as text through dao.converters in both
 * directions, so those converters must match the ones that wrote the rows. Each branch closes its
 * statement in a finally block, even when mapping a row throws.
 */
package app.data.dao

import androidx.sqlite.SQLiteConnection
import androidx.room.util.getColumnIndexOrThrow
import vpn.entity.SessionEntity
import vpn.entity.SessionTypeEntity

class ActiveSessionsQuery(
    val queryType: Int,
    val dao: SessionDao
) : (Any?) -> Any? {

    /**
     * This block only evaluates SessionTypeEntity.APP and discards the result.
     */
    init {
        // Loads the session type used by the duration queries
        when (queryType) {
            1, 2 -> SessionTypeEntity.APP
            else -> {}
        }
    }

    /**
     * Returns a List<SessionEntity> for type 0 and a Long? for any other type, so the caller's
     * cast must match the queryType it built this object with.
     */
    override operator fun invoke(connection: Any?): Any? {
        val `_connection` = connection as SQLiteConnection
        when (queryType) {
            0 -> {
                val _stmt = `_connection`.prepare("SELECT * FROM sessions WHERE isActive = 1")
                try {
                    // Each column index is looked up once by name before stepping, so the mapping
                    // does not depend on column order in SELECT *; a missing column fails here,
                    // before any row is read.
                    val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfSessionType = getColumnIndexOrThrow(_stmt, "sessionType")
                    val _columnIndexOfStartTime = getColumnIndexOrThrow(_stmt, "startTime")
                    val _columnIndexOfEndTime = getColumnIndexOrThrow(_stmt, "endTime")
                    val _columnIndexOfDuration = getColumnIndexOrThrow(_stmt, "duration")
                    val _columnIndexOfIsActive = getColumnIndexOrThrow(_stmt, "isActive")
                    val _columnIndexOfTotalDataUp = getColumnIndexOrThrow(_stmt, "totalDataUp")
                    val _columnIndexOfTotalDataDown = getColumnIndexOrThrow(_stmt, "totalDataDown")
                    val _columnIndexOfServerSwitchCount = getColumnIndexOrThrow(_stmt, "serverSwitchCount")
                    val _columnIndexOfParentAppSessionId = getColumnIndexOrThrow(_stmt, "parentAppSessionId")
                    val _columnIndexOfParentHomeSessionId = getColumnIndexOrThrow(_stmt, "parentHomeSessionId")
                    val _result = mutableListOf<SessionEntity>()
                    // Each step() moves to the next row and returns false past the last one, so
                    // when no session is active the result is an empty list, not null.
                    while (_stmt.step()) {
                        val _item: SessionEntity
                        val _tmpId = _stmt.getText(_columnIndexOfId)
                        val _tmpSessionType = dao.converters.toSessionType(_stmt.getText(_columnIndexOfSessionType))
                        val _tmpStartTime = _stmt.getLong(_columnIndexOfStartTime)
                        // endTime, duration and both parent ids are the nullable columns; each is
                        // checked with isNull first, so a NULL becomes Kotlin null instead of a
                        // number.
                        val _tmpEndTime: Long?
                        if (_stmt.isNull(_columnIndexOfEndTime)) {
                            _tmpEndTime = null
                        } else {
                            _tmpEndTime = _stmt.getLong(_columnIndexOfEndTime)
                        }
                        val _tmpDuration: Long?
                        if (_stmt.isNull(_columnIndexOfDuration)) {
                            _tmpDuration = null
                        } else {
                            _tmpDuration = _stmt.getLong(_columnIndexOfDuration)
                        }
                        // Any non-zero stored value counts as active; for example, 1 and 2 both
                        // give true.
                        val _tmpIsActive = _stmt.getLong(_columnIndexOfIsActive).toInt() != 0
                        val _tmpTotalDataUp = _stmt.getLong(_columnIndexOfTotalDataUp)
                        val _tmpTotalDataDown = _stmt.getLong(_columnIndexOfTotalDataDown)
                        // The count is read as a Long and narrowed to Int, so a value above
                        // Int.MAX_VALUE would wrap.
                        val _tmpServerSwitchCount = _stmt.getLong(_columnIndexOfServerSwitchCount).toInt()
                        val _tmpParentAppSessionId: String?
                        if (_stmt.isNull(_columnIndexOfParentAppSessionId)) {
                            _tmpParentAppSessionId = null
                        } else {
                            _tmpParentAppSessionId = _stmt.getText(_columnIndexOfParentAppSessionId)
                        }
                        val _tmpParentHomeSessionId: String?
                        if (_stmt.isNull(_columnIndexOfParentHomeSessionId)) {
                            _tmpParentHomeSessionId = null
                        } else {
                            _tmpParentHomeSessionId = _stmt.getText(_columnIndexOfParentHomeSessionId)
                        }
                        // Arguments are positional and must follow the parameter order of
                        // SessionEntity's constructor.
                        _item = SessionEntity(_tmpId, _tmpSessionType, _tmpStartTime, _tmpEndTime, _tmpDuration, _tmpIsActive, _tmpTotalDataUp, _tmpTotalDataDown, _tmpServerSwitchCount, _tmpParentAppSessionId, _tmpParentHomeSessionId)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    // The return value is already computed when finally runs, so the list is
                    // complete before the statement is released.
                    _stmt.close()
                }
            }
            1 -> {
                // This branch always binds SessionTypeEntity.APP. Rows without a duration are
                // excluded by the WHERE clause.
                val _stmt_1 = `_connection`.prepare("SELECT SUM(duration) FROM sessions WHERE duration IS NOT NULL AND sessionType = ?")
                try {
                    var _argIndex = 1
                    val `_tmp` = dao.converters.fromSessionType(SessionTypeEntity.APP)
                    _stmt_1.bindText(_argIndex, `_tmp`)
                    val _result_1: Long?
                    if (_stmt_1.step()) {
                        val _tmp_1: Long?
                        if (_stmt_1.isNull(0)) {
                            _tmp_1 = null
                        } else {
                            _tmp_1 = _stmt_1.getLong(0)
                        }
                        _result_1 = _tmp_1
                    } else {
                        _result_1 = null
                    }
                    return _result_1
                } finally {
                    _stmt_1.close()
                }
            }
            else -> {
                // AVG produces a real number and getLong reads it as an integer by truncation; for
                // example, durations 10 and 15 average 12.5 and come back as 12.
                val _stmt_2 = `_connection`.prepare("SELECT AVG(duration) FROM sessions WHERE duration IS NOT NULL AND sessionType = ?")
                try {
                    var _argIndex_1 = 1
                    val `_tmp_2` = dao.converters.fromSessionType(SessionTypeEntity.APP)
                    _stmt_2.bindText(_argIndex_1, `_tmp_2`)
                    val _result_2: Long?
                    if (_stmt_2.step()) {
                        val _tmp_3: Long?
                        if (_stmt_2.isNull(0)) {
                            _tmp_3 = null
                        } else {
                            _tmp_3 = _stmt_2.getLong(0)
                        }
                        _result_2 = _tmp_3
                    } else {
                        _result_2 = null
                    }
                    return _result_2
                } finally {
                    _stmt_2.close()
                }
            }
        }
    }
}
