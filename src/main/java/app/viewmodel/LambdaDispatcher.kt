/*
 * Maps each integer id to one single-argument operation: string and character tests, casts,
 * fragment callbacks, a night-mode check and SQLite work on the app_logs table. The caller must
 * pass an argument of the type the chosen branch casts to, or the cast throws ClassCastException;
 * only 0x0011 and 0x0012 use a safe cast and return null on a mismatch. Each database branch
 * prepares its own statement and closes it in finally, so the statement is released even when
 * stepping throws.
 */
package app.viewmodel

import android.content.res.Configuration
import android.content.res.Resources
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.mirera.domain.model.Session
import com.mirera.vgep.fragment.dev.tabs.DevModeSessionsListFragment
import com.mirera.vgep.fragment.parental_control.ParentPasswordFragment
import com.mirera.vgep.fragment.parental_control.WhoUsingTheAppFragment
import vpn.entity.AppLogEntity

/**
 * Dispatches lambda functions by ID across unrelated feature scopes.
 */
class LambdaDispatcher(val id: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (id) {
        0x0000 -> (p1 as String).replaceFirstChar { it.uppercase() }
        0x0001 -> "${(p1 as Map.Entry<*, *>).key}: ${p1.value}"
        // True only for a null argument.
        0x0002 -> p1 == null
        0x0003 -> hd.f_2.h((p1 as bo.m_2).a)
        // Text that is not blank gets four leading spaces, so "ab" becomes "    ab". A blank
        // string of four or more characters is returned unchanged, and a shorter blank one such as
        // "  " becomes four spaces.
        0x0004 -> if (!(p1 as String).isBlank()) "    $p1" else p1.takeIf { it.length >= 4 } ?: "    "
        0x0005 -> (p1 as CharSequence).toString()
        0x0006 -> DevModeSessionsListFragment.onSessionSelected(p1 as Session)
        0x0007 -> ParentPasswordFragment.configurePopUpTo(p1 as p3.x0_2)
        0x0008 -> ParentPasswordFragment.configureNavOptions(p1 as p3.l0_2)
        0x0009 -> WhoUsingTheAppFragment.onBackPressedIgnored(p1 as d.w_2)
        // Only the night bits of uiMode are compared, so other mode flags do not affect the
        // result.
        0x000A -> (p1 as Resources).configuration.let { it.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES }
        0x000B -> (p1 as Char) == '-'
        0x000C -> (p1 as Char) == '-'
        // Accepts both upper and lower case T.
        0x000D -> (p1 as Char).let { it == 'T' || it == 't' }
        0x000E -> (p1 as Char) == ':'
        0x000F -> (p1 as Char) == ':'
        0x0010 -> (p1 as Char) in '0'..'9'
        0x0011 -> p1 as? fn.x_2
        0x0012 -> p1 as? fn.a1_2
        // Returns whether stepping produced a row; the row itself is not read.
        0x0013 -> (p1 as SQLiteStatement).step()
        0x0014 -> (p1 as SQLiteStatement).let { statement ->
            buildSet { while (statement.step()) add(statement.getLong(0).toInt()) }
        }
        0x0015 -> 1000L
        0x0016 -> {
            // The argument is only type-checked; the result does not depend on it.
            p1 as x2.b_2
            androidx.datastore.preferences.core.MutablePreferences(true)
        }
        0x0017 -> {
            p1 as String
            Unit
        }
        0x0018 -> p1 as String
        0x0019 -> "${(p1 as Map.Entry<*, *>).key}: ${p1.value}"
        0x001A -> {
            // A COUNT query returns one row, and 0 is returned if no row comes back.
            val statement = (p1 as SQLiteConnection).prepare("SELECT COUNT(*) FROM app_logs WHERE isSaved = 0")
            try {
                if (statement.step()) statement.getLong(0).toInt() else 0
            } finally {
                statement.close()
            }
        }
        0x001B -> {
            // Rows come back newest first because of the timestamp ordering.
            val statement = (p1 as SQLiteConnection).prepare("SELECT * FROM app_logs WHERE isSaved = 1 ORDER BY timestamp DESC")
            try {
                // Column positions are looked up by name once, before the loop; a missing column
                // throws instead of reading the wrong field.
                val idIndex = getColumnIndexOrThrow(statement, "id")
                val timestampIndex = getColumnIndexOrThrow(statement, "timestamp")
                val levelIndex = getColumnIndexOrThrow(statement, "level")
                val tagIndex = getColumnIndexOrThrow(statement, "tag")
                val messageIndex = getColumnIndexOrThrow(statement, "message")
                val isSavedIndex = getColumnIndexOrThrow(statement, "isSaved")
                val logs = ArrayList<AppLogEntity>()
                while (statement.step()) {
                    logs.add(
                        AppLogEntity(
                            statement.getLong(idIndex),
                            statement.getLong(timestampIndex),
                            statement.getText(levelIndex),
                            statement.getText(tagIndex),
                            statement.getText(messageIndex),
                            statement.getLong(isSavedIndex).toInt() != 0
                        )
                    )
                }
                logs
            } finally {
                statement.close()
            }
        }
        0x001C -> {
            // Removes only unsaved logs and leaves saved ones in place.
            val statement = (p1 as SQLiteConnection).prepare("DELETE FROM app_logs WHERE isSaved = 0")
            try {
                statement.step()
            } finally {
                statement.close()
            }
            Unit
        }
        else -> {
            // Every id not matched above, including any out-of-range value, falls through to here
            // and deletes all rows.
            val statement = (p1 as SQLiteConnection).prepare("DELETE FROM app_logs")
            try {
                statement.step()
            } finally {
                statement.close()
            }
            Unit
        }
    }
}
