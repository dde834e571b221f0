/*
 * Binds a connection attempt into an UPDATE of vpn_connection_attempts keyed by its id, so the
 * stored row is rewritten with every field of the entity.
 */
package app.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import vpn.entity.VpnConnectionAttemptEntity

class LogEntryInserter(val dao: VpnConnectionAttemptDao) : EntityDeleteOrUpdateAdapter<VpnConnectionAttemptEntity>() {
    /**
     * OR ABORT makes a constraint violation fail the statement; the thirteen placeholders are the
     * twelve columns in order, followed by the id for the WHERE clause.
     */
    override fun createQuery(): String =
        "UPDATE OR ABORT `vpn_connection_attempts` SET `id` = ?,`sessionId` = ?,`attemptNumber` = ?,`startTime` = ?,`endTime` = ?,`result` = ?,`latencyMs` = ?,`serverUrl` = ?,`serverName` = ?,`contextInfo` = ?,`failureReason` = ?,`date` = ? WHERE `id` = ?"

    public override fun bind(statement: SQLiteStatement, entity: VpnConnectionAttemptEntity) {
        statement.bindLong(1, entity.attemptId)
        statement.bindText(2, entity.sessionId)
        statement.bindLong(3, entity.attemptNumber.toLong())
        statement.bindLong(4, entity.startTime)
        // endTime, latencyMs and failureReason may be null and are then bound as SQL NULL instead
        // of a value.
        if (entity.endTime == null) {
            statement.bindNull(5)
        } else {
            statement.bindLong(5, entity.endTime)
        }
        // The result is stored as its enum name; stringToStatus turns that text back and throws on
        // any name it does not know.
        statement.bindText(6, VpnConnectionAttemptDao.statusToString(dao, entity.result))
        if (entity.latencyMs == null) {
            statement.bindNull(7)
        } else {
            statement.bindLong(7, entity.latencyMs)
        }
        statement.bindText(8, entity.serverUrl)
        statement.bindText(9, entity.serverName)
        statement.bindText(10, entity.contextInfo)
        if (entity.failureReason == null) {
            statement.bindNull(11)
        } else {
            statement.bindText(11, entity.failureReason)
        }
        statement.bindText(12, entity.date)
        // The key is bound once more for the WHERE clause.
        statement.bindLong(13, entity.attemptId)
    }
}
