/*
 * Adapts an Android SQLiteProgram to the BackendState interface by forwarding each bind call and
 * close to the wrapped program; the overrides are final, so subclasses cannot change them.
 */
package app.db

import android.database.sqlite.SQLiteProgram
import app.sqlite.BackendState

@Suppress("SpellCheckingInspection")
open class SqliteProgramAdapter(val program: SQLiteProgram) : BackendState {
    final override fun bindBlob(index: Int, value: ByteArray) {
        program.bindBlob(index, value)
    }

    final override fun bindDouble(index: Int, value: Double) {
        program.bindDouble(index, value)
    }

    final override fun bindLong(index: Int, value: Long) {
        program.bindLong(index, value)
    }

    final override fun bindNull(index: Int) {
        program.bindNull(index)
    }

    /**
     * BackendState calls it text, while SQLiteProgram binds it as a string.
     */
    final override fun bindText(index: Int, value: String) {
        program.bindString(index, value)
    }

    final override fun close() {
        program.close()
    }
}
