/*
 * Returns up to limit rows from sessions, newest startTime first, each turned into a SessionEntity
 * whose type is decoded through the dao's converters. The whole read uses one prepared statement,
 * which is closed in finally, and the result comes back untyped as a List<SessionEntity>.
 */
package app.data.dao

import androidx.sqlite.SQLiteConnection
import androidx.room.util.getColumnIndexOrThrow
import vpn.entity.SessionEntity

class RecentSessionsQuery(
    val limit: Int,
    val dao: SessionDao
) : (Any?) -> Any? {
    override operator fun invoke(connection: Any?): Any? {
        val `_connection` = connection as SQLiteConnection
        val _stmt = `_connection`.prepare("SELECT * FROM sessions ORDER BY startTime DESC LIMIT ?")
        try {
            var _argIndex = 1
            // The limit is bound as a parameter. In SQLite, a limit of 0 returns no rows and a
            // negative limit returns all rows.
            _stmt.bindLong(_argIndex, limit.toLong())
            // Column positions are found by name once before the loop, so a missing column fails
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
            // Each step() reads one row; an empty table gives an empty list.
            while (_stmt.step()) {
                val _item: SessionEntity
                val _tmpId = _stmt.getText(_columnIndexOfId)
                val _tmpSessionType = dao.converters.toSessionType(_stmt.getText(_columnIndexOfSessionType))
                val _tmpStartTime = _stmt.getLong(_columnIndexOfStartTime)
                // endTime, duration and both parent ids are the nullable columns; a NULL in any of
                // them maps to null.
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
                // Any non-zero isActive maps to true.
                val _tmpIsActive = _stmt.getLong(_columnIndexOfIsActive).toInt() != 0
                val _tmpTotalDataUp = _stmt.getLong(_columnIndexOfTotalDataUp)
                val _tmpTotalDataDown = _stmt.getLong(_columnIndexOfTotalDataDown)
                // Read as a Long and narrowed to Int, so a value above Int.MAX_VALUE would wrap.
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
                // Arguments are positional and must follow SessionEntity's constructor order.
                _item = SessionEntity(_tmpId, _tmpSessionType, _tmpStartTime, _tmpEndTime, _tmpDuration, _tmpIsActive, _tmpTotalDataUp, _tmpTotalDataDown, _tmpServerSwitchCount, _tmpParentAppSessionId, _tmpParentHomeSessionId)
                _result.add(_item)
            }
            return _result
        } finally {
            _stmt.close()
        }
    }
}
