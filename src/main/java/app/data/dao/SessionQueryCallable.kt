/*
 * Runs one of six queries over the sessions of one type, chosen by queryType, and binds the type
 * as text from dao.converters.fromSessionType. Types 0 and 1 sum upload and download. Type 3
 * averages, and any value not otherwise handled sums, the duration of sessions that have one. Type
 * 4 counts rows, and type 2 returns the active sessions of the type as a SessionEntity list. The
 * result is returned as Any?, so each caller casts it: Long? for the sums and the average, Int for
 * the count, a list for type 2. Every branch closes its statement in finally.
 */
package app.data.dao

import androidx.sqlite.SQLiteConnection
import com.mirera.data.mapper.Converters
import androidx.room.util.getColumnIndexOrThrow
import vpn.entity.SessionEntity
import vpn.entity.SessionTypeEntity

/**
 * sessionType filters every branch. Its stored text comes from the dao's converters, so rows
 * written with a different text form would not match.
 */
class SessionQueryCallable(
    val dao: SessionDao,
    val sessionType: SessionTypeEntity,
    val queryType: Int
) : (Any?) -> Any? {
    /**
     * The connection must be a SQLiteConnection; any other value fails the cast with a
     * ClassCastException before any statement is prepared.
     */
    override operator fun invoke(connection: Any?): Any? {
        val `_connection` = connection as SQLiteConnection
        when (queryType) {
            0 -> {
                // SUM over no matching rows yields NULL, and this branch returns that as null, not
                // 0. With rows, for example uploads of 100 and 250, it returns 350.
                val _stmt = `_connection`.prepare("SELECT SUM(totalDataUp) FROM sessions WHERE sessionType = ?")
                try {
                    var _argIndex = 1
                    val `_tmp` = dao.converters.fromSessionType(sessionType)
                    _stmt.bindText(_argIndex, `_tmp`)
                    // An aggregate without GROUP BY yields one row, so step() normally succeeds; a
                    // null result comes from the NULL column, not from a missing row.
                    val _result: Long?
                    if (_stmt.step()) {
                        val _tmp_1: Long?
                        if (_stmt.isNull(0)) {
                            _tmp_1 = null
                        } else {
                            _tmp_1 = _stmt.getLong(0)
                        }
                        _result = _tmp_1
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }
            1 -> {
                // Same shape as type 0, but over totalDataDown; no matching rows likewise give
                // null.
                val _stmt_1 = `_connection`.prepare("SELECT SUM(totalDataDown) FROM sessions WHERE sessionType = ?")
                try {
                    var _argIndex_1 = 1
                    val `_tmp_2` = dao.converters.fromSessionType(sessionType)
                    _stmt_1.bindText(_argIndex_1, `_tmp_2`)
                    val _result_1: Long?
                    if (_stmt_1.step()) {
                        val _tmp_3: Long?
                        if (_stmt_1.isNull(0)) {
                            _tmp_3 = null
                        } else {
                            _tmp_3 = _stmt_1.getLong(0)
                        }
                        _result_1 = _tmp_3
                    } else {
                        _result_1 = null
                    }
                    return _result_1
                } finally {
                    _stmt_1.close()
                }
            }
            2 -> {
                // The converters are taken once into a local and used both to bind the filter and
                // to decode each row's type.
                val converters: Converters = dao.converters
                // Both conditions must hold. An inactive session of this type, or an active
                // session of another type, is left out.
                val _stmt_2 = `_connection`.prepare("SELECT * FROM sessions WHERE isActive = 1 AND sessionType = ?")
                try {
                    var _argIndex_2 = 1
                    val `_tmp_4` = converters.fromSessionType(sessionType)
                    _stmt_2.bindText(_argIndex_2, `_tmp_4`)
                    // Indexes are found by name once before the loop, so a missing column fails
                    // before any row is mapped.
                    val _columnIndexOfId = getColumnIndexOrThrow(_stmt_2, "id")
                    val _columnIndexOfSessionType = getColumnIndexOrThrow(_stmt_2, "sessionType")
                    val _columnIndexOfStartTime = getColumnIndexOrThrow(_stmt_2, "startTime")
                    val _columnIndexOfEndTime = getColumnIndexOrThrow(_stmt_2, "endTime")
                    val _columnIndexOfDuration = getColumnIndexOrThrow(_stmt_2, "duration")
                    val _columnIndexOfIsActive = getColumnIndexOrThrow(_stmt_2, "isActive")
                    val _columnIndexOfTotalDataUp = getColumnIndexOrThrow(_stmt_2, "totalDataUp")
                    val _columnIndexOfTotalDataDown = getColumnIndexOrThrow(_stmt_2, "totalDataDown")
                    val _columnIndexOfServerSwitchCount = getColumnIndexOrThrow(_stmt_2, "serverSwitchCount")
                    val _columnIndexOfParentAppSessionId = getColumnIndexOrThrow(_stmt_2, "parentAppSessionId")
                    val _columnIndexOfParentHomeSessionId = getColumnIndexOrThrow(_stmt_2, "parentHomeSessionId")
                    val _result_2 = mutableListOf<SessionEntity>()
                    // Each step() reads one row; no match gives an empty list.
                    while (_stmt_2.step()) {
                        val _item: SessionEntity
                        val _tmpId = _stmt_2.getText(_columnIndexOfId)
                        val _tmpSessionType = converters.toSessionType(_stmt_2.getText(_columnIndexOfSessionType))
                        val _tmpStartTime = _stmt_2.getLong(_columnIndexOfStartTime)
                        // endTime, duration and both parent ids are the nullable columns, each
                        // checked with isNull before reading.
                        val _tmpEndTime: Long?
                        if (_stmt_2.isNull(_columnIndexOfEndTime)) {
                            _tmpEndTime = null
                        } else {
                            _tmpEndTime = _stmt_2.getLong(_columnIndexOfEndTime)
                        }
                        val _tmpDuration: Long?
                        if (_stmt_2.isNull(_columnIndexOfDuration)) {
                            _tmpDuration = null
                        } else {
                            _tmpDuration = _stmt_2.getLong(_columnIndexOfDuration)
                        }
                        // Any non-zero isActive maps to true.
                        val _tmpIsActive = _stmt_2.getLong(_columnIndexOfIsActive).toInt() != 0
                        val _tmpTotalDataUp = _stmt_2.getLong(_columnIndexOfTotalDataUp)
                        val _tmpTotalDataDown = _stmt_2.getLong(_columnIndexOfTotalDataDown)
                        val _tmpServerSwitchCount = _stmt_2.getLong(_columnIndexOfServerSwitchCount).toInt()
                        val _tmpParentAppSessionId: String?
                        if (_stmt_2.isNull(_columnIndexOfParentAppSessionId)) {
                            _tmpParentAppSessionId = null
                        } else {
                            _tmpParentAppSessionId = _stmt_2.getText(_columnIndexOfParentAppSessionId)
                        }
                        val _tmpParentHomeSessionId: String?
                        if (_stmt_2.isNull(_columnIndexOfParentHomeSessionId)) {
                            _tmpParentHomeSessionId = null
                        } else {
                            _tmpParentHomeSessionId = _stmt_2.getText(_columnIndexOfParentHomeSessionId)
                        }
                        // Arguments are positional and must follow SessionEntity's constructor
                        // order.
                        _item = SessionEntity(_tmpId, _tmpSessionType, _tmpStartTime, _tmpEndTime, _tmpDuration, _tmpIsActive, _tmpTotalDataUp, _tmpTotalDataDown, _tmpServerSwitchCount, _tmpParentAppSessionId, _tmpParentHomeSessionId)
                        _result_2.add(_item)
                    }
                    return _result_2
                } finally {
                    _stmt_2.close()
                }
            }
            3 -> {
                // AVG produces a real number, and getLong reads it by truncation; for example,
                // durations 10 and 15 give 12.5, returned as 12. No matching rows give null.
                val _stmt_3 = `_connection`.prepare("SELECT AVG(duration) FROM sessions WHERE duration IS NOT NULL AND sessionType = ?")
                try {
                    var _argIndex_3 = 1
                    val `_tmp_6` = dao.converters.fromSessionType(sessionType)
                    _stmt_3.bindText(_argIndex_3, `_tmp_6`)
                    val _result_3: Long?
                    if (_stmt_3.step()) {
                        val _tmp_7: Long?
                        if (_stmt_3.isNull(0)) {
                            _tmp_7 = null
                        } else {
                            _tmp_7 = _stmt_3.getLong(0)
                        }
                        _result_3 = _tmp_7
                    } else {
                        _result_3 = null
                    }
                    return _result_3
                } finally {
                    _stmt_3.close()
                }
            }
            4 -> {
                // COUNT(*) always yields one row, so a type with no sessions returns 0 from the
                // column itself; the 0 in the else branch is only a fallback.
                val _stmt_4 = `_connection`.prepare("SELECT COUNT(*) FROM sessions WHERE sessionType = ?")
                try {
                    var _argIndex_4 = 1
                    val `_tmp_8` = dao.converters.fromSessionType(sessionType)
                    _stmt_4.bindText(_argIndex_4, `_tmp_8`)
                    val _result_4: Int
                    if (_stmt_4.step()) {
                        val _tmp_9: Int
                        // The count is read as a Long and narrowed to Int.
                        _tmp_9 = _stmt_4.getLong(0).toInt()
                        _result_4 = _tmp_9
                    } else {
                        _result_4 = 0
                    }
                    return _result_4
                } finally {
                    _stmt_4.close()
                }
            }
            else -> {
                // Reached for queryType 5 and for any value not handled above. Rows with a NULL
                // duration are excluded; for example, durations 30, NULL and 45 sum to 75.
                val _stmt_5 = `_connection`.prepare("SELECT SUM(duration) FROM sessions WHERE duration IS NOT NULL AND sessionType = ?")
                try {
                    var _argIndex_5 = 1
                    val `_tmp_10` = dao.converters.fromSessionType(sessionType)
                    _stmt_5.bindText(_argIndex_5, `_tmp_10`)
                    val _result_5: Long?
                    if (_stmt_5.step()) {
                        val _tmp_11: Long?
                        if (_stmt_5.isNull(0)) {
                            _tmp_11 = null
                        } else {
                            _tmp_11 = _stmt_5.getLong(0)
                        }
                        _result_5 = _tmp_11
                    } else {
                        _result_5 = null
                    }
                    return _result_5
                } finally {
                    _stmt_5.close()
                }
            }
        }
    }
}
