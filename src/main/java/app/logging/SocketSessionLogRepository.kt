package app.logging

import app.data.dao.SocketSessionLogDao
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.domain.model.socket.chat.SocketSessionLog
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vpn.entity.SocketSessionLogEntity

class SocketSessionLogRepository(
    private val socketSessionLogDao: SocketSessionLogDao,
    private val gson: Gson,
    private val sharedPreferenceManager: SharedPreferenceManager
) {

    /**
     * Runs on every construction, overwriting any previously saved setting for the preference.
     */
    init {
        // Socket logging starts switched off.
        sharedPreferenceManager.setSocketLoggingEnabled(false)
    }

    suspend fun logChat(
        socketSessionId: String,
        userId: String,
        payload: Any,
        isIncoming: Boolean
    ) {
        // Checked before the dispatcher switch, so disabled logging costs no thread hop or
        // serialisation.
        if (!sharedPreferenceManager.isSocketLoggingEnabled) return
        withContext(Dispatchers.IO) {
            // Strings are stored verbatim; passing them through Gson would wrap them in extra
            // quotes, e.g. abc becoming "abc".
            val json = if (payload is String) payload else gson.toJson(payload)
            socketSessionLogDao.insert(
                SocketSessionLogEntity(
                    sessionType = "CHAT",
                    clientId = socketSessionId,
                    userId = userId,
                    isIncoming = isIncoming,
                    payloadJson = json
                )
            )
        }
    }

    suspend fun logVoice(
        socketSessionId: String,
        userId: String,
        payload: Any,
        isIncoming: Boolean
    ) {
        // Same gate as logChat; both directions are skipped when logging is off.
        if (!sharedPreferenceManager.isSocketLoggingEnabled) return
        withContext(Dispatchers.IO) {
            val json = if (payload is String) payload else gson.toJson(payload)
            socketSessionLogDao.insert(
                SocketSessionLogEntity(
                    sessionType = "VOICE",
                    clientId = socketSessionId,
                    userId = userId,
                    isIncoming = isIncoming,
                    payloadJson = json
                )
            )
        }
    }

    /**
     * Deletes rows of every session type, not just CHAT or VOICE.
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
     * Member extension; callers outside this class reach it through repository.run.
     */
    fun SocketSessionLogEntity.toSocketSessionLog() =
        SocketSessionLog(
            id = id,
            sessionType = sessionType,
            clientId = clientId,
            userId = userId,
            isIncoming = isIncoming,
            payloadJson = payloadJson,
            timestamp = timestamp
        )
}
