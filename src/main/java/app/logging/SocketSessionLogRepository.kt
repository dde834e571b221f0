/*
 * Records chat and voice socket events as stored session log entries tagged CHAT or VOICE, and
 * exposes them as mapped SocketSessionLog flows. Writes depend on the socket logging preference,
 * which the constructor switches off, so nothing is recorded until logging is enabled after the
 * repository is created. Inserts and deletions run on the IO dispatcher. The session type strings
 * link writes, per-type deletes and per-type reads, so they must match exactly.
 */
package app.logging

import app.data.dao.SocketSessionLogDao
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.domain.model.socket.chat.SocketSessionLog
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import vpn.entity.SocketSessionLogEntity

class SocketSessionLogRepository(
    private val socketSessionLogDao: SocketSessionLogDao,
    private val gson: Gson,
    private val sharedPreferenceManager: SharedPreferenceManager
) {

    /**
     * This runs on every construction, so creating another instance resets the preference and
     * silences logging that was already enabled.
     */
    init {
        // Socket logging starts switched off.
        sharedPreferenceManager.setSocketLoggingEnabled(false)
    }

    suspend fun logChat(
        direction: String,
        event: String,
        message: String,
        isError: Boolean
    ) {
        // Checked before switching dispatchers, so a disabled call returns at once and writes
        // nothing.
        if (!sharedPreferenceManager.isSocketLoggingEnabled) return
        withContext(Dispatchers.IO) {
            // Only type, direction, event, content and error flag are set here; id and timestamp
            // come from the entity's defaults.
            socketSessionLogDao.insert(
                SocketSessionLogEntity(
                    sessionType = "CHAT",
                    direction = direction,
                    eventType = event,
                    content = message,
                    isError = isError
                )
            )
        }
    }

    /**
     * Same as logChat except the entry is tagged VOICE, which clearVoiceSessions and
     * getSessionLogs("VOICE") select on.
     */
    suspend fun logVoice(
        direction: String,
        event: String,
        message: String,
        isError: Boolean
    ) {
        if (!sharedPreferenceManager.isSocketLoggingEnabled) return
        withContext(Dispatchers.IO) {
            socketSessionLogDao.insert(
                SocketSessionLogEntity(
                    sessionType = "VOICE",
                    direction = direction,
                    eventType = event,
                    content = message,
                    isError = isError
                )
            )
        }
    }

    /**
     * Removes entries of every session type, unlike the two per-type deletes below.
     */
    suspend fun clear() {
        withContext(Dispatchers.IO) {
            socketSessionLogDao.clear()
        }
    }

    suspend fun clearChatSessions() {
        withContext(Dispatchers.IO) {
            socketSessionLogDao.deleteBySessionType("CHAT")
        }
    }

    suspend fun clearVoiceSessions() {
        withContext(Dispatchers.IO) {
            socketSessionLogDao.deleteBySessionType("VOICE")
        }
    }

    /**
     * Member extension usable elsewhere only with this repository as receiver; copies every field
     * one to one.
     */
    fun SocketSessionLogEntity.toSocketSessionLog() =
        SocketSessionLog(
            id = id,
            sessionType = sessionType,
            timestamp = timestamp,
            direction = direction,
            eventType = eventType,
            content = content,
            isError = isError
        )

    // Socket logs tab: the stored logs as the tab lists them, newest first.
    fun getSocketSessionLogs(): Flow<List<SocketSessionLog>> =
        socketSessionLogDao.observeAll().map { list -> list.map { it.toSocketSessionLog() } }

    /** The logs of one session type (CHAT, VOICE). */
    fun getSessionLogs(sessionType: String): Flow<List<SocketSessionLog>> =
        socketSessionLogDao.observeBySessionType(sessionType).map { list -> list.map { it.toSocketSessionLog() } }
}
