/*
 * Reads rows of vpn_connection_attempts and turns them into VpnConnectionAttemptEntity objects,
 * using one key that is bound as text. Type 0 treats the key as a date and returns every attempt
 * on that date, newest start first, as a list. Any other type treats the key as a session id and
 * returns that session's open attempt (endTime NULL), or null. Both branches map columns the same
 * way: nullable columns are tested with isNull, and the result text goes through
 * VpnConnectionAttemptDao.stringToStatus. Each statement is closed in finally.
 */
package app.data.dao

import androidx.sqlite.SQLiteConnection
import androidx.room.util.getColumnIndexOrThrow
import vpn.entity.VpnConnectionAttemptEntity

/**
 * key holds a date for queryType 0 and a session id for any other value. The status mapping is
 * called through the VpnConnectionAttemptDao type, not through the dao instance.
 */
class AttemptQueryCallable(
    val key: String,
    val dao: VpnConnectionAttemptDao,
    val queryType: Int
) : (Any?) -> Any? {
    /**
     * Returns a List<VpnConnectionAttemptEntity> for type 0 and a VpnConnectionAttemptEntity?
     * otherwise; the caller must cast to the type that matches its queryType.
     */
    override operator fun invoke(connection: Any?): Any? {
        val `_connection` = connection as SQLiteConnection
        when (queryType) {
            0 -> {
                // The date is matched as exact text, so the key must use the same format the rows
                // were stored with.
                val _stmt = `_connection`.prepare("SELECT * FROM vpn_connection_attempts WHERE date = ? ORDER BY startTime DESC")
                try {
                    var _argIndex = 1
                    // SQLite parameter indexes start at 1; the single placeholder takes the key.
                    _stmt.bindText(_argIndex, key)
                    // Indexes are found by column name once before the loop, so a renamed or
                    // missing column fails here before any row is mapped.
                    val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfSessionId = getColumnIndexOrThrow(_stmt, "sessionId")
                    val _columnIndexOfAttemptNumber = getColumnIndexOrThrow(_stmt, "attemptNumber")
                    val _columnIndexOfStartTime = getColumnIndexOrThrow(_stmt, "startTime")
                    val _columnIndexOfEndTime = getColumnIndexOrThrow(_stmt, "endTime")
                    val _columnIndexOfResult = getColumnIndexOrThrow(_stmt, "result")
                    val _columnIndexOfLatencyMs = getColumnIndexOrThrow(_stmt, "latencyMs")
                    val _columnIndexOfServerUrl = getColumnIndexOrThrow(_stmt, "serverUrl")
                    val _columnIndexOfServerName = getColumnIndexOrThrow(_stmt, "serverName")
                    val _columnIndexOfContextInfo = getColumnIndexOrThrow(_stmt, "contextInfo")
                    val _columnIndexOfFailureReason = getColumnIndexOrThrow(_stmt, "failureReason")
                    val _columnIndexOfDate = getColumnIndexOrThrow(_stmt, "date")
                    val _result = mutableListOf<VpnConnectionAttemptEntity>()
                    // Steps until no row remains; a date with no attempts gives an empty list.
                    while (_stmt.step()) {
                        val _item: VpnConnectionAttemptEntity
                        val _tmpId = _stmt.getLong(_columnIndexOfId)
                        val _tmpSessionId = _stmt.getText(_columnIndexOfSessionId)
                        // attemptNumber is read as a Long and narrowed to Int, so values beyond
                        // the Int range would wrap.
                        val _tmpAttemptNumber = _stmt.getLong(_columnIndexOfAttemptNumber).toInt()
                        val _tmpStartTime = _stmt.getLong(_columnIndexOfStartTime)
                        // endTime, latencyMs and failureReason are the only columns tested for
                        // NULL. Each is checked before reading so that NULL maps to Kotlin null.
                        val _tmpEndTime: Long?
                        if (_stmt.isNull(_columnIndexOfEndTime)) {
                            _tmpEndTime = null
                        } else {
                            _tmpEndTime = _stmt.getLong(_columnIndexOfEndTime)
                        }
                        // The stored result text is turned into a status by VpnConnectionAttemptDao; it must be
                        // a value that mapping accepts.
                        val _tmpResult = VpnConnectionAttemptDao.stringToStatus( _stmt.getText(_columnIndexOfResult))
                        val _tmpLatencyMs: Long?
                        if (_stmt.isNull(_columnIndexOfLatencyMs)) {
                            _tmpLatencyMs = null
                        } else {
                            _tmpLatencyMs = _stmt.getLong(_columnIndexOfLatencyMs)
                        }
                        // serverUrl, serverName, contextInfo and date are read with no NULL check,
                        // so every row is expected to have them.
                        val _tmpServerUrl = _stmt.getText(_columnIndexOfServerUrl)
                        val _tmpServerName = _stmt.getText(_columnIndexOfServerName)
                        val _tmpContextInfo = _stmt.getText(_columnIndexOfContextInfo)
                        val _tmpFailureReason: String?
                        if (_stmt.isNull(_columnIndexOfFailureReason)) {
                            _tmpFailureReason = null
                        } else {
                            _tmpFailureReason = _stmt.getText(_columnIndexOfFailureReason)
                        }
                        val _tmpDate = _stmt.getText(_columnIndexOfDate)
                        // Arguments are positional and must follow the constructor order of
                        // VpnConnectionAttemptEntity.
                        _item = VpnConnectionAttemptEntity(_tmpId, _tmpSessionId, _tmpAttemptNumber, _tmpStartTime, _tmpEndTime, _tmpResult, _tmpLatencyMs, _tmpServerUrl, _tmpServerName, _tmpContextInfo, _tmpFailureReason, _tmpDate)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }
            else -> {
                // LIMIT 1 with no ORDER BY means that if a session has several attempts with
                // endTime NULL, SQLite decides which one is returned.
                val _stmt_1 = `_connection`.prepare("SELECT * FROM vpn_connection_attempts WHERE sessionId = ? AND endTime IS NULL LIMIT 1")
                try {
                    var _argIndex_1 = 1
                    _stmt_1.bindText(_argIndex_1, key)
                    // The lookups are repeated because each index is resolved against the
                    // statement it is used with.
                    val _columnIndexOfId_1 = getColumnIndexOrThrow(_stmt_1, "id")
                    val _columnIndexOfSessionId_1 = getColumnIndexOrThrow(_stmt_1, "sessionId")
                    val _columnIndexOfAttemptNumber_1 = getColumnIndexOrThrow(_stmt_1, "attemptNumber")
                    val _columnIndexOfStartTime_1 = getColumnIndexOrThrow(_stmt_1, "startTime")
                    val _columnIndexOfEndTime_1 = getColumnIndexOrThrow(_stmt_1, "endTime")
                    val _columnIndexOfResult_1 = getColumnIndexOrThrow(_stmt_1, "result")
                    val _columnIndexOfLatencyMs_1 = getColumnIndexOrThrow(_stmt_1, "latencyMs")
                    val _columnIndexOfServerUrl_1 = getColumnIndexOrThrow(_stmt_1, "serverUrl")
                    val _columnIndexOfServerName_1 = getColumnIndexOrThrow(_stmt_1, "serverName")
                    val _columnIndexOfContextInfo_1 = getColumnIndexOrThrow(_stmt_1, "contextInfo")
                    val _columnIndexOfFailureReason_1 = getColumnIndexOrThrow(_stmt_1, "failureReason")
                    val _columnIndexOfDate_1 = getColumnIndexOrThrow(_stmt_1, "date")
                    // Only one step is taken. If it returns false, the session has no open attempt
                    // and the result is null.
                    val _result_1: VpnConnectionAttemptEntity?
                    if (_stmt_1.step()) {
                        val _tmpId_1 = _stmt_1.getLong(_columnIndexOfId_1)
                        val _tmpSessionId_1 = _stmt_1.getText(_columnIndexOfSessionId_1)
                        val _tmpAttemptNumber_1 = _stmt_1.getLong(_columnIndexOfAttemptNumber_1).toInt()
                        val _tmpStartTime_1 = _stmt_1.getLong(_columnIndexOfStartTime_1)
                        val _tmpEndTime_1: Long?
                        if (_stmt_1.isNull(_columnIndexOfEndTime_1)) {
                            _tmpEndTime_1 = null
                        } else {
                            _tmpEndTime_1 = _stmt_1.getLong(_columnIndexOfEndTime_1)
                        }
                        val _tmpResult_1 = VpnConnectionAttemptDao.stringToStatus( _stmt_1.getText(_columnIndexOfResult_1))
                        val _tmpLatencyMs_1: Long?
                        if (_stmt_1.isNull(_columnIndexOfLatencyMs_1)) {
                            _tmpLatencyMs_1 = null
                        } else {
                            _tmpLatencyMs_1 = _stmt_1.getLong(_columnIndexOfLatencyMs_1)
                        }
                        val _tmpServerUrl_1 = _stmt_1.getText(_columnIndexOfServerUrl_1)
                        val _tmpServerName_1 = _stmt_1.getText(_columnIndexOfServerName_1)
                        val _tmpContextInfo_1 = _stmt_1.getText(_columnIndexOfContextInfo_1)
                        val _tmpFailureReason_1: String?
                        if (_stmt_1.isNull(_columnIndexOfFailureReason_1)) {
                            _tmpFailureReason_1 = null
                        } else {
                            _tmpFailureReason_1 = _stmt_1.getText(_columnIndexOfFailureReason_1)
                        }
                        val _tmpDate_1 = _stmt_1.getText(_columnIndexOfDate_1)
                        _result_1 = VpnConnectionAttemptEntity(_tmpId_1, _tmpSessionId_1, _tmpAttemptNumber_1, _tmpStartTime_1, _tmpEndTime_1, _tmpResult_1, _tmpLatencyMs_1, _tmpServerUrl_1, _tmpServerName_1, _tmpContextInfo_1, _tmpFailureReason_1, _tmpDate_1)
                    } else {
                        _result_1 = null
                    }
                    return _result_1
                } finally {
                    // Closing in finally also covers a throw from a column lookup or from
                    // stringToStatus partway through mapping.
                    _stmt_1.close()
                }
            }
        }
    }
}
