// NavControllerViewModel is internal to the navigation library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.data.dao

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.AnimBuilder
import androidx.navigation.NavController
import androidx.navigation.NavControllerViewModel
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import androidx.navigation.R
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import java.lang.ref.WeakReference
import java.util.Date
import vpn.entity.AppLogEntity
import vpn.entity.ChildProfileEntity
import vpn.entity.EventEntity
import vpn.entity.SecurityCheckRecord
import vpn.entity.SocketSessionLogEntity

/**
 * Database queries and navigation callbacks in one function; [kind] selects which one runs.
 */
class DatabaseQueryFunction(
    val kind: Int,
) : (Any?) -> Any? {
    /**
     * Fixes [kind] at 11, so invoking the result runs the socket_session_logs query below.
     */
    constructor(dao: SocketSessionLogDao) : this(11)

    /**
     * Each branch casts [input] to the type its kind expects, and a wrong type throws
     * ClassCastException. Branches that produce a value return it at once, and the rest fall
     * through to the final return of Unit. Kinds 0 to 12 expect the SQLiteConnection that Room's
     * performSuspending passes in, as AppLogDao.getAllLogs does for kind 0.
     */
    override fun invoke(input: Any?): Any? {
        when (kind) {
            // Kind 0 reads every app_logs row with the oldest timestamp first.
            0 -> {
                val _connection = input as SQLiteConnection
                val _sql: String = "SELECT * FROM app_logs ORDER BY timestamp ASC"
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    // Every column index is looked up by name once, before the first row. A result
                    // that lacks one of these columns therefore throws here, before any row is
                    // read.
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
                    val _columnIndexOfLevel: Int = getColumnIndexOrThrow(_stmt, "level")
                    val _columnIndexOfTag: Int = getColumnIndexOrThrow(_stmt, "tag")
                    val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
                    val _columnIndexOfIsSaved: Int = getColumnIndexOrThrow(_stmt, "isSaved")
                    val _result: MutableList<AppLogEntity> = mutableListOf()
                    // Each step() that returns true is one row. An empty table ends the loop at
                    // once and returns an empty list, never null.
                    while (_stmt.step()) {
                        val _item: AppLogEntity
                        val _tmpId: Long
                        _tmpId = _stmt.getLong(_columnIndexOfId)
                        val _tmpTimestamp: Long
                        _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
                        val _tmpLevel: String
                        _tmpLevel = _stmt.getText(_columnIndexOfLevel)
                        val _tmpTag: String
                        _tmpTag = _stmt.getText(_columnIndexOfTag)
                        val _tmpMessage: String
                        _tmpMessage = _stmt.getText(_columnIndexOfMessage)
                        val _tmpIsSaved: Boolean
                        val _tmp: Int
                        // isSaved is stored as an integer and any non-zero value reads as true, so
                        // 1 becomes true and 0 becomes false.
                        _tmp = _stmt.getLong(_columnIndexOfIsSaved).toInt()
                        _tmpIsSaved = _tmp != 0
                        _item = AppLogEntity(_tmpId,_tmpTimestamp,_tmpLevel,_tmpTag,_tmpMessage,_tmpIsSaved)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    // Closing in finally releases the statement even when a column lookup or a
                    // read throws.
                    _stmt.close()
                }
            }
            // Kind 1 reads every child profile with the newest createdAt first.
            1 -> {
                val _connection = input as SQLiteConnection
                val _sql: String = "SELECT * FROM child_profiles ORDER BY createdAt DESC"
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                    val _columnIndexOfAvatarIndex: Int = getColumnIndexOrThrow(_stmt, "avatarIndex")
                    val _columnIndexOfVoiceEnrolled: Int = getColumnIndexOrThrow(_stmt,
                            "voiceEnrolled")
                    val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
                    val _result: MutableList<ChildProfileEntity> = mutableListOf()
                    while (_stmt.step()) {
                        val _item: ChildProfileEntity
                        val _tmpId: Long
                        _tmpId = _stmt.getLong(_columnIndexOfId)
                        val _tmpName: String
                        _tmpName = _stmt.getText(_columnIndexOfName)
                        val _tmpAvatarIndex: Int
                        // avatarIndex is read as a 64-bit value and narrowed with toInt(), which
                        // keeps only the low 32 bits if a stored value is outside Int range.
                        _tmpAvatarIndex = _stmt.getLong(_columnIndexOfAvatarIndex).toInt()
                        val _tmpVoiceEnrolled: Boolean
                        val _tmp: Int
                        _tmp = _stmt.getLong(_columnIndexOfVoiceEnrolled).toInt()
                        _tmpVoiceEnrolled = _tmp != 0
                        val _tmpCreatedAt: Long
                        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                        _item =
                            ChildProfileEntity(_tmpId,_tmpName,_tmpAvatarIndex,_tmpVoiceEnrolled,_tmpCreatedAt)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }
            // Kind 2 runs the same child_profiles query and row mapping as kind 1.
            2 -> {
                val _connection = input as SQLiteConnection
                val _sql: String = "SELECT * FROM child_profiles ORDER BY createdAt DESC"
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                    val _columnIndexOfAvatarIndex: Int = getColumnIndexOrThrow(_stmt, "avatarIndex")
                    val _columnIndexOfVoiceEnrolled: Int = getColumnIndexOrThrow(_stmt,
                            "voiceEnrolled")
                    val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
                    val _result: MutableList<ChildProfileEntity> = mutableListOf()
                    while (_stmt.step()) {
                        val _item: ChildProfileEntity
                        val _tmpId: Long
                        _tmpId = _stmt.getLong(_columnIndexOfId)
                        val _tmpName: String
                        _tmpName = _stmt.getText(_columnIndexOfName)
                        val _tmpAvatarIndex: Int
                        _tmpAvatarIndex = _stmt.getLong(_columnIndexOfAvatarIndex).toInt()
                        val _tmpVoiceEnrolled: Boolean
                        val _tmp: Int
                        _tmp = _stmt.getLong(_columnIndexOfVoiceEnrolled).toInt()
                        _tmpVoiceEnrolled = _tmp != 0
                        val _tmpCreatedAt: Long
                        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                        _item =
                            ChildProfileEntity(_tmpId,_tmpName,_tmpAvatarIndex,_tmpVoiceEnrolled,_tmpCreatedAt)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }
            // Kind 3 deletes every events row. One step() executes the delete and nothing is read
            // back, so this branch ends with Unit.
            3 -> {
                val _connection = input as SQLiteConnection
                val _sql: String = "DELETE FROM events"
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
            }
            // Kind 4 reads all events with the newest timestamp first.
            4 -> {
                val _connection = input as SQLiteConnection
                val _sql: String = "SELECT * FROM events ORDER BY timestamp DESC"
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfEventName: Int = getColumnIndexOrThrow(_stmt, "eventName")
                    val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
                    val _columnIndexOfParameters: Int = getColumnIndexOrThrow(_stmt, "parameters")
                    val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
                    val _columnIndexOfSessionId: Int = getColumnIndexOrThrow(_stmt, "sessionId")
                    val _result: MutableList<EventEntity> = mutableListOf()
                    while (_stmt.step()) {
                        val _item: EventEntity
                        val _tmpId: Long
                        _tmpId = _stmt.getLong(_columnIndexOfId)
                        val _tmpEventName: String
                        _tmpEventName = _stmt.getText(_columnIndexOfEventName)
                        val _tmpTimestamp: Long
                        _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
                        // parameters and sessionId are nullable, so isNull is checked before
                        // getText. eventName and category are read without that check.
                        val _tmpParameters: String?
                        if (_stmt.isNull(_columnIndexOfParameters)) {
                            _tmpParameters = null
                        } else {
                            _tmpParameters = _stmt.getText(_columnIndexOfParameters)
                        }
                        val _tmpCategory: String
                        _tmpCategory = _stmt.getText(_columnIndexOfCategory)
                        val _tmpSessionId: String?
                        if (_stmt.isNull(_columnIndexOfSessionId)) {
                            _tmpSessionId = null
                        } else {
                            _tmpSessionId = _stmt.getText(_columnIndexOfSessionId)
                        }
                        _item =
                            EventEntity(_tmpId,_tmpEventName,_tmpTimestamp,_tmpParameters,_tmpCategory,_tmpSessionId)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }
            // Kinds 5, 6 and 7 count firestore_logs rows: reads, then writes plus deletes, then
            // failures. A COUNT(*) without GROUP BY yields one row, so the 0 fallback applies only
            // if step() returns false.
            5 -> {
                val _connection = input as SQLiteConnection
                val _sql: String = "SELECT COUNT(*) FROM firestore_logs WHERE firestoreAction = 'READ'"
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    val _result: Int
                    if (_stmt.step()) {
                        val _tmp: Int
                        // The count arrives as a Long and is narrowed to Int.
                        _tmp = _stmt.getLong(0).toInt()
                        _result = _tmp
                    } else {
                        _result = 0
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }
            6 -> {
                val _connection = input as SQLiteConnection
                // These strings must match what EntityInsertAdapter kind 3 writes (READ, WRITE,
                // DELETE or QUERY). QUERY rows are counted by neither kind 5 nor kind 6.
                val _sql: String = "SELECT COUNT(*) FROM firestore_logs WHERE firestoreAction IN ('WRITE', 'DELETE')"
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    val _result: Int
                    if (_stmt.step()) {
                        val _tmp: Int
                        _tmp = _stmt.getLong(0).toInt()
                        _result = _tmp
                    } else {
                        _result = 0
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }
            7 -> {
                val _connection = input as SQLiteConnection
                // The insert adapter stores success as 1 or 0, so this counts the operations that
                // failed.
                val _sql: String = "SELECT COUNT(*) FROM firestore_logs WHERE success = 0"
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    val _result: Int
                    if (_stmt.step()) {
                        val _tmp: Int
                        _tmp = _stmt.getLong(0).toInt()
                        _result = _tmp
                    } else {
                        _result = 0
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }
            // Kind 8 empties firestore_logs and returns Unit.
            8 -> {
                val _connection = input as SQLiteConnection
                val _sql: String = "DELETE FROM firestore_logs"
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
            }
            // Kind 9 fetches the security check record stored under the fixed id 1. It returns
            // null when no such row exists, so callers must handle a missing record.
            9 -> {
                val _connection = input as SQLiteConnection
                val _sql: String = "SELECT * FROM security_check_record WHERE id = 1"
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfConnectionAttemptCount: Int = getColumnIndexOrThrow(_stmt,
                            "connectionAttemptCount")
                    val _columnIndexOfLastFullCheckTimestamp: Int = getColumnIndexOrThrow(_stmt,
                            "lastFullCheckTimestamp")
                    val _columnIndexOfLastFullCheckConnectionCount: Int = getColumnIndexOrThrow(_stmt,
                            "lastFullCheckConnectionCount")
                    val _columnIndexOfTamperingDetectedCount: Int = getColumnIndexOrThrow(_stmt,
                            "tamperingDetectedCount")
                    val _columnIndexOfIsFlagged: Int = getColumnIndexOrThrow(_stmt, "isFlagged")
                    val _columnIndexOfLastTamperingTimestamp: Int = getColumnIndexOrThrow(_stmt,
                            "lastTamperingTimestamp")
                    val _columnIndexOfLastUpdated: Int = getColumnIndexOrThrow(_stmt, "lastUpdated")
                    // Only one step() is taken, so at most one record is built even if several
                    // rows matched.
                    val _result: SecurityCheckRecord?
                    if (_stmt.step()) {
                        val _tmpId: Int
                        _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                        val _tmpConnectionAttemptCount: Int
                        _tmpConnectionAttemptCount = _stmt.getLong(_columnIndexOfConnectionAttemptCount).toInt()
                        val _tmpLastFullCheckTimestamp: Long
                        _tmpLastFullCheckTimestamp = _stmt.getLong(_columnIndexOfLastFullCheckTimestamp)
                        val _tmpLastFullCheckConnectionCount: Int
                        _tmpLastFullCheckConnectionCount = _stmt.getLong(_columnIndexOfLastFullCheckConnectionCount).toInt()
                        val _tmpTamperingDetectedCount: Int
                        _tmpTamperingDetectedCount = _stmt.getLong(_columnIndexOfTamperingDetectedCount).toInt()
                        val _tmpIsFlagged: Boolean
                        val _tmp: Int
                        _tmp = _stmt.getLong(_columnIndexOfIsFlagged).toInt()
                        // isFlagged uses the same rule as the other boolean columns: non-zero
                        // reads as true.
                        _tmpIsFlagged = _tmp != 0
                        val _tmpLastTamperingTimestamp: Long
                        _tmpLastTamperingTimestamp = _stmt.getLong(_columnIndexOfLastTamperingTimestamp)
                        val _tmpLastUpdated: Long
                        _tmpLastUpdated = _stmt.getLong(_columnIndexOfLastUpdated)
                        _result = SecurityCheckRecord(_tmpId,_tmpConnectionAttemptCount,_tmpLastFullCheckTimestamp,_tmpLastFullCheckConnectionCount,_tmpTamperingDetectedCount,_tmpIsFlagged,_tmpLastTamperingTimestamp,_tmpLastUpdated)
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }
            // Kind 10 counts every row in sessions, giving 0 if step() yields no row.
            10 -> {
                val _connection = input as SQLiteConnection
                val _sql: String = "SELECT COUNT(*) FROM sessions"
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    val _result: Int
                    if (_stmt.step()) {
                        val _tmp: Int
                        _tmp = _stmt.getLong(0).toInt()
                        _result = _tmp
                    } else {
                        _result = 0
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }
            // Kind 11 reads socket session logs with the newest first. This is the kind the
            // SocketSessionLogDao constructor selects.
            11 -> {
                val _connection = input as SQLiteConnection
                val _sql: String = "SELECT * FROM socket_session_logs ORDER BY timestamp DESC"
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
                    val _columnIndexOfSessionType: Int = getColumnIndexOrThrow(_stmt, "sessionType")
                    val _columnIndexOfDirection: Int = getColumnIndexOrThrow(_stmt, "direction")
                    val _columnIndexOfEventType: Int = getColumnIndexOrThrow(_stmt, "eventType")
                    val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
                    val _columnIndexOfIsError: Int = getColumnIndexOrThrow(_stmt, "isError")
                    val _result: MutableList<SocketSessionLogEntity> = mutableListOf()
                    while (_stmt.step()) {
                        val _item: SocketSessionLogEntity
                        val _tmpId: Long
                        _tmpId = _stmt.getLong(_columnIndexOfId)
                        val _tmpTimestamp: Date?
                        val _tmp_1: Long?
                        if (_stmt.isNull(_columnIndexOfTimestamp)) {
                            _tmp_1 = null
                        } else {
                            _tmp_1 = _stmt.getLong(_columnIndexOfTimestamp)
                        }
                        // A stored millisecond value becomes a Date; for example, 0 gives the
                        // epoch instant. A NULL column leaves _tmp_2 null.
                        val _tmp_2: Date? = _tmp_1?.let { Date(it) }
                        // The entity takes a non-null Date, so a single row with a NULL timestamp
                        // makes error() throw IllegalStateException. The whole list is then lost,
                        // not just that row.
                        if (_tmp_2 == null) {
                            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
                        } else {
                            _tmpTimestamp = _tmp_2
                        }
                        val _tmpSessionType: String
                        _tmpSessionType = _stmt.getText(_columnIndexOfSessionType)
                        val _tmpDirection: String
                        _tmpDirection = _stmt.getText(_columnIndexOfDirection)
                        val _tmpEventType: String
                        _tmpEventType = _stmt.getText(_columnIndexOfEventType)
                        val _tmpContent: String
                        _tmpContent = _stmt.getText(_columnIndexOfContent)
                        val _tmpIsError: Boolean
                        val _tmp_3: Int
                        _tmp_3 = _stmt.getLong(_columnIndexOfIsError).toInt()
                        _tmpIsError = _tmp_3 != 0
                        _item =
                            SocketSessionLogEntity(_tmpId,_tmpTimestamp,_tmpSessionType,_tmpDirection,_tmpEventType,_tmpContent,_tmpIsError)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }
            // Kind 12 deletes every socket session log row.
            12 -> {
                val _connection = input as SQLiteConnection
                val _sql: String = "DELETE FROM socket_session_logs"
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
            }
            13 -> {
                input as String
            }
            14 -> {
                input as String
            }
            15 -> {
                input as String
            }
            16 -> {
                input as String
            }
            17 -> {
                input as String
            }
            18 -> {
                // Kinds 18 and 19 return the base context of a ContextWrapper, or null for any
                // other context. Applying them again to each result walks down a wrapper chain
                // until it ends in null.
                val it = input as Context
                return if (it is ContextWrapper) it.baseContext else null
            }
            19 -> {
                val it = input as Context
                return if (it is ContextWrapper) it.baseContext else null
            }
            20 -> {
                // Kind 20 sets both the enter and exit animation of a navigation AnimBuilder to 0.
                val animBuilder = input as AnimBuilder
                animBuilder.enter = 0
                animBuilder.exit = 0
            }
            21 -> {
                // Kind 21 makes a popUpTo also pop the named destination itself.
                val popUpToBuilder = input as PopUpToBuilder
                popUpToBuilder.inclusive = true
            }
            22 -> {
                // Kind 22 only type-checks the CreationExtras and returns a new
                // NavControllerViewModel on every call.
                input as CreationExtras
                return NavControllerViewModel()
            }
            23 -> {
                // Kind 23 does the same unwrap as kinds 18 and 19, using a safe cast in place of
                // an is-check.
                val it = input as Context
                return (it as? ContextWrapper)?.baseContext
            }
            24 -> {
                // Kind 24 returns the context itself when it is an Activity, otherwise null.
                val it = input as Context
                return it as? Activity
            }
            25 -> {
                // Kind 25 returns the destination's parent graph, which is null for the root
                // graph.
                val it = input as NavDestination
                return it.parent
            }
            26 -> {
                // Kind 26 returns a NavGraph's start destination, looked up by its id. For any
                // other destination it returns null, which ends a descent through nested start
                // destinations.
                val it = input as NavDestination
                return if (it is NavGraph) {
                    it.findNode(it.startDestinationId)
                } else {
                    null
                }
            }
            27 -> {
                // Kind 27 returns the view's parent, or null when there is no parent or the parent
                // is not a View, such as the view root.
                val it = input as View
                return it.parent as? View
            }
            28 -> {
                val view = input as View
                // Kind 28 reads the NavController that the navigation library stores under this
                // view tag, held either directly or through a WeakReference. A cleared reference,
                // a missing tag or any other tag type yields null.
                val tag = view.getTag(R.id.nav_controller_view_tag)
                return when (tag) {
                    is WeakReference<*> -> tag.get() as NavController?
                    else -> tag as? NavController
                }
            }
            else -> {
                // Every kind without a branch, including negatives and values above 28, is treated
                // as a NavOptionsBuilder and turns on launchSingleTop.
                val navOptionsBuilder = input as NavOptionsBuilder
                navOptionsBuilder.launchSingleTop = true
            }
        }
        // Branches that only delete, cast or configure reach this line and return Unit.
        return Unit
    }
}
