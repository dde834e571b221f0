/*
 * Gives Room's insert machinery one SQL statement and one binding routine for each table. Both are
 * chosen by the same [kind], so the placeholders in createQuery line up with the indexes that bind
 * fills. AppLogDao builds kind 0 and calls insertAndReturnId, which uses createQuery() for the
 * statement and then calls bind with the entity. bind casts the untyped entity to the class for
 * its kind and throws ClassCastException on a mismatch. Any kind outside 0 to 6 writes to
 * fraud_scans.
 */
package app.data.dao

import androidx.sqlite.SQLiteStatement
import app.fraud2.FraudScanEntity
import vpn.entity.AppLogEntity
import vpn.entity.ChildProfileEntity
import vpn.entity.EventEntity
import vpn.entity.FirestoreLogEntity
import vpn.entity.SecurityCheckRecord
import vpn.entity.SocketSessionLogEntity
import vpn.entity.VpnPerformanceSummaryEntity

/**
 * Insert statements for the app's tables; [kind] selects the table.
 */
class EntityInsertAdapter(
    val kind: Int,
) : androidx.room.EntityInsertAdapter<Any>() {
    /**
     * The owner argument is not stored; only [kind] decides the table.
     */
    constructor(owner: Any?, kind: Int) : this(kind)

    /**
     * Most statements pass the id through nullif(?, 0): an id of 0 is inserted as NULL, which lets
     * SQLite pick a new value for an INTEGER PRIMARY KEY column. A non-zero id is written as
     * given, and with OR REPLACE a conflicting row is overwritten.
     */
    override fun createQuery(): String = when (kind) {
        0 -> "INSERT OR REPLACE INTO `app_logs` (`id`,`timestamp`,`level`,`tag`,`message`,`isSaved`) VALUES (nullif(?, 0),?,?,?,?,?)"
        1 -> "INSERT OR REPLACE INTO `child_profiles` (`id`,`name`,`avatarIndex`,`voiceEnrolled`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?)"
        2 -> "INSERT OR REPLACE INTO `events` (`id`,`eventName`,`timestamp`,`parameters`,`category`,`sessionId`) VALUES (nullif(?, 0),?,?,?,?,?)"
        // firestore_logs uses OR ABORT, so a conflicting row makes the insert fail instead of
        // replacing the old row.
        3 -> "INSERT OR ABORT INTO `firestore_logs` (`id`,`firestoreAction`,`documentPath`,`timestamp`,`success`,`data`,`error`) VALUES (nullif(?, 0),?,?,?,?,?,?)"
        // security_check_record binds its id as given, with no nullif. DatabaseQueryFunction kind
        // 9 reads back only the row with id 1.
        4 -> "INSERT OR REPLACE INTO `security_check_record` (`id`,`connectionAttemptCount`,`lastFullCheckTimestamp`,`lastFullCheckConnectionCount`,`tamperingDetectedCount`,`isFlagged`,`lastTamperingTimestamp`,`lastUpdated`) VALUES (?,?,?,?,?,?,?,?)"
        5 -> "INSERT OR REPLACE INTO `socket_session_logs` (`id`,`timestamp`,`sessionType`,`direction`,`eventType`,`content`,`isError`) VALUES (nullif(?, 0),?,?,?,?,?,?)"
        // vpn_performance_summary has no id column, and its date text is bound first.
        6 -> "INSERT OR REPLACE INTO `vpn_performance_summary` (`date`,`totalSessions`,`successfulSessions`,`firstAttemptSuccesses`,`totalAttempts`,`successfulAttempts`,`averageLatencyMs`,`averageAttemptsPerSession`,`mostCommonFailure`,`timeoutCount`,`permissionDeniedCount`,`networkErrorCount`,`adCancelledCount`,`createdAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        else -> "INSERT OR REPLACE INTO `fraud_scans` (`id`,`url`,`domain`,`source`,`timestamp`,`status`) VALUES (nullif(?, 0),?,?,?,?,?)"
    }

    /**
     * Placeholders are numbered from 1 in the column order of createQuery. Changing one side
     * without the other shifts values into the wrong columns.
     */
    override fun bind(statement: SQLiteStatement, entity: Any) {
        when (kind) {
            0 -> {
                entity as AppLogEntity
                statement.bindLong(1, entity.id)
                statement.bindLong(2, entity.timestamp)
                statement.bindText(3, entity.level)
                statement.bindText(4, entity.tag)
                statement.bindText(5, entity.message)
                // Booleans are stored as 1 or 0, which the readers in DatabaseQueryFunction turn
                // back with a non-zero-is-true test.
                statement.bindLong(6, if (entity.isSaved) 1L else 0L)
            }
            1 -> {
                entity as ChildProfileEntity
                statement.bindLong(1, entity.id)
                statement.bindText(2, entity.name)
                statement.bindLong(3, entity.avatarIndex.toLong())
                statement.bindLong(4, if (entity.voiceEnrolled) 1L else 0L)
                statement.bindLong(5, entity.createdAt)
            }
            2 -> {
                entity as EventEntity
                statement.bindLong(1, entity.id)
                statement.bindText(2, entity.eventName)
                statement.bindLong(3, entity.timestamp)
                val _tmpParameters: String? = entity.parameters
                // A null field binds SQL NULL rather than empty text.
                if (_tmpParameters == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, _tmpParameters)
                }
                statement.bindText(5, entity.category)
                val _tmpSessionId: String? = entity.sessionId
                if (_tmpSessionId == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, _tmpSessionId)
                }
            }
            3 -> {
                entity as FirestoreLogEntity
                statement.bindLong(1, entity.id)
                // The enum is mapped by ordinal, so reordering its constants changes the text
                // written; an ordinal above 3 throws. READ, WRITE and DELETE are the strings that
                // DatabaseQueryFunction kinds 5 and 6 count.
                val _tmpFirestoreAction: String = when (entity.firestoreAction.ordinal) {
                    0 -> "READ"
                    1 -> "WRITE"
                    2 -> "DELETE"
                    3 -> "QUERY"
                    else -> throw NoWhenBranchMatchedException()
                }
                statement.bindText(2, _tmpFirestoreAction)
                statement.bindText(3, entity.documentPath)
                statement.bindLong(4, entity.timestamp)
                statement.bindLong(5, if (entity.success) 1L else 0L)
                val _tmpData: String? = entity.data
                if (_tmpData == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, _tmpData)
                }
                val _tmpError: String? = entity.error
                if (_tmpError == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindText(7, _tmpError)
                }
            }
            4 -> {
                entity as SecurityCheckRecord
                statement.bindLong(1, entity.id.toLong())
                statement.bindLong(2, entity.connectionAttemptCount.toLong())
                statement.bindLong(3, entity.lastFullCheckTimestamp)
                statement.bindLong(4, entity.lastFullCheckConnectionCount.toLong())
                statement.bindLong(5, entity.tamperingDetectedCount.toLong())
                statement.bindLong(6, if (entity.isFlagged) 1L else 0L)
                statement.bindLong(7, entity.lastTamperingTimestamp)
                statement.bindLong(8, entity.lastUpdated)
            }
            5 -> {
                entity as SocketSessionLogEntity
                statement.bindLong(1, entity.id)
                // A null Date binds NULL; any other Date binds its milliseconds since the epoch.
                // DatabaseQueryFunction kind 11 turns that value back into a Date and throws on
                // NULL.
                val _tmp: Long? = entity.timestamp?.getTime()
                if (_tmp == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindLong(2, _tmp)
                }
                statement.bindText(3, entity.sessionType)
                statement.bindText(4, entity.direction)
                statement.bindText(5, entity.eventType)
                statement.bindText(6, entity.content)
                statement.bindLong(7, if (entity.isError) 1L else 0L)
            }
            6 -> {
                entity as VpnPerformanceSummaryEntity
                statement.bindText(1, entity.date)
                statement.bindLong(2, entity.totalSessions.toLong())
                statement.bindLong(3, entity.successfulSessions.toLong())
                statement.bindLong(4, entity.firstAttemptSuccesses.toLong())
                statement.bindLong(5, entity.totalAttempts.toLong())
                statement.bindLong(6, entity.successfulAttempts.toLong())
                statement.bindLong(7, entity.averageLatencyMs)
                // The average attempts value is bound as a floating-point number, while
                // averageLatencyMs at index 7 is bound as a whole number.
                statement.bindDouble(8, entity.averageAttemptsPerSession)
                val _tmpMostCommonFailure: String? = entity.mostCommonFailure
                if (_tmpMostCommonFailure == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindText(9, _tmpMostCommonFailure)
                }
                statement.bindLong(10, entity.timeoutCount.toLong())
                statement.bindLong(11, entity.permissionDeniedCount.toLong())
                statement.bindLong(12, entity.networkErrorCount.toLong())
                statement.bindLong(13, entity.adCancelledCount.toLong())
                statement.bindLong(14, entity.createdAt)
            }
            else -> {
                entity as FraudScanEntity
                // The id is always 0, so nullif(?, 0) lets SQLite assign one.
                statement.bindLong(1, 0L)
                statement.bindText(2, entity.url)
                statement.bindText(3, entity.domain)
                statement.bindText(4, entity.source)
                statement.bindLong(5, entity.timestamp)
                statement.bindText(6, entity.status)
            }
        }
    }
}
