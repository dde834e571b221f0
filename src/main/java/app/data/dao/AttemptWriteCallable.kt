/*
 * Writes one VpnConnectionAttemptEntity through the dao's update adapter on a SQLiteConnection and
 * always returns Unit. Operation 0 hands the attempt to the adapter's handle. Any other operation
 * prepares an UPDATE OR ABORT that rewrites every column of the row with a matching id, binds it
 * through the same adapter and steps it once.
 */
package app.data.dao

import androidx.sqlite.SQLiteConnection
import androidx.room.util.getTotalChangedRows
import vpn.entity.VpnConnectionAttemptEntity

class AttemptWriteCallable(
    val dao: VpnConnectionAttemptDao,
    val attempt: VpnConnectionAttemptEntity?,
    val operation: Int
) : (Any?) -> Any? {
    override operator fun invoke(connection: Any?): Any? {
        val `_connection` = connection as SQLiteConnection
        when (operation) {
            0 -> {
                dao.__updateAdapterOfVpnConnectionAttemptEntity.handle(`_connection`, attempt)
                return Unit
            }
            else -> {
                val inserter = dao.__updateAdapterOfVpnConnectionAttemptEntity
                // A null attempt skips the write, and the call still returns Unit.
                if (attempt != null) {
                    val _stmt = `_connection`.prepare("UPDATE OR ABORT `vpn_connection_attempts` SET `id` = ?,`sessionId` = ?,`attemptNumber` = ?,`startTime` = ?,`endTime` = ?,`result` = ?,`latencyMs` = ?,`serverUrl` = ?,`serverName` = ?,`contextInfo` = ?,`failureReason` = ?,`date` = ? WHERE `id` = ?")
                    // use closes the statement even if bind or step throws. OR ABORT makes a
                    // constraint conflict fail this statement.
                    _stmt.use {
                        inserter.bind(_stmt, attempt)
                        _stmt.step()
                    }
                    getTotalChangedRows(`_connection`)
                }
                return Unit
            }
        }
    }
}
