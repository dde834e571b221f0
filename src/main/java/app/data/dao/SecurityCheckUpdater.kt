/*
 * Runs one of three UPDATE statements, chosen by updateKind, on the security_check_record row with
 * id 1, and each one stamps lastUpdated with the given timestamp. Counters are advanced inside
 * SQL, so no value is read back into Kotlin first. If no row with id 1 exists, nothing changes.
 */
package app.data.dao

import androidx.sqlite.SQLiteConnection

class SecurityCheckUpdater(
    val timestamp: Long,
    // 0: full check done, 1: tampering detected, else: connection attempt
    val updateKind: Int,
) : (Any?) -> Any? {
    override fun invoke(conn: Any?): Any? {
        val con = conn as SQLiteConnection
        when (updateKind) {
            0 -> {
                // Copies the current connectionAttemptCount into lastFullCheckConnectionCount, so
                // a record with 12 attempts so far stores 12.
                val st = con.prepare("UPDATE security_check_record SET lastFullCheckTimestamp = ?, lastFullCheckConnectionCount = connectionAttemptCount, lastUpdated = ? WHERE id = 1")
                st.use {
                    st.bindLong(1, timestamp)
                    st.bindLong(2, timestamp)
                    st.step()
                }
            }
            1 -> {
                val st = con.prepare("UPDATE security_check_record SET isFlagged = 1, tamperingDetectedCount = tamperingDetectedCount + 1, lastTamperingTimestamp = ?, lastUpdated = ? WHERE id = 1")
                st.use {
                    st.bindLong(1, timestamp)
                    st.bindLong(2, timestamp)
                    st.step()
                }
            }
            else -> {
                val st = con.prepare("UPDATE security_check_record SET connectionAttemptCount = connectionAttemptCount + 1, lastUpdated = ? WHERE id = 1")
                st.use {
                    st.bindLong(1, timestamp)
                    st.step()
                }
            }
        }
        // Returns Unit, since no branch produces a value.
        return Unit
    }
}
