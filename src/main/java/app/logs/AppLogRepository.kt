package app.logs

import android.util.Log
import app.data.dao.AppLogDao
import com.mirera.data.local.prefs.SharedPreferenceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class AppLogRepository(
    val appLogDao: AppLogDao,
    val sharedPreferenceManager: SharedPreferenceManager
) {
    /**
     * SupervisorJob keeps one failed child from cancelling the other work in this scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // Trims the stored log once it holds more entries than the configured maximum.
    suspend fun trimLogs() {
        // The limit is read on every call, so a changed preference takes effect on the next write.
        val max = sharedPreferenceManager.appLogMaxLines
        val count = appLogDao.getLogCount()
        // Equal to the limit is left alone; with a max of 500, trimming starts at 501 entries.
        if (count > max) {
            // Only unsaved entries are deleted, so saved ones can keep the total above the limit.
            appLogDao.deleteOldUnsavedLogs(max)
        }
    }

    suspend fun printLogs() {
        appLogDao.getAllLogs().forEach { log ->
                val prefix = if (log.saved) "[SAVED] " else ""
                when(log.level) {
                    "E" -> Log.e(log.tag, "$prefix${log.message}")
                    "W" -> Log.w(log.tag, "$prefix${log.message}")
                    "I" -> Log.i(log.tag, "$prefix${log.message}")
                    "V" -> Log.v(log.tag, "$prefix${log.message}")
                    else -> Log.d(log.tag, "$prefix${log.message}")
                }
            }
    }
}
