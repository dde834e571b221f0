/*
 * Binds entities to INSERT OR REPLACE statements for four tables: chat_messages,
 * server_connections, sessions and vpn_connection_attempts. The type value picks both the SQL text
 * in createQuery and the matching branch in bind, so each instance serves one table. Room's
 * EntityInsertAdapter base calls createQuery for the statement and bind to fill it for each
 * entity. The owner DAO supplies the converters or status mapping that turn enums, lists and
 * metadata into stored text, and bind casts it to the DAO type its branch expects.
 */
package app.data.dao

import androidx.sqlite.SQLiteStatement
import vpn.entity.ChatMessageEntity
import vpn.entity.ServerConnectionEntity
import vpn.entity.SessionEntity
import vpn.entity.VpnConnectionAttemptEntity

/**
 * Takes owner and type as plain constructor values and keeps them in the read-only properties
 * below.
 */
class EntityInsertionAdapter(
    owner: Any,
    type: Int,
) : androidx.room.EntityInsertAdapter<Any>() {

    /**
     * Typed as Any so one class can hold any of the four DAOs; each bind branch casts it when it
     * needs converters.
     */
    val owner: Any = owner

    // selects the table written by this adapter
    val type: Int = type

    /**
     * Placeholder numbers in each branch follow the column order of the matching createQuery
     * string, starting at 1. Adding a column means adding it at the same position in both places.
     */
    override fun bind(st: SQLiteStatement, entity: Any) {
        val dao: Any = this.owner
        when (this.type) {
            // Eighteen placeholders match the chat_messages column list. The entity is cast first,
            // so passing a different entity type throws ClassCastException before anything is
            // bound.
            0 -> {
                val chatMessageEntity = entity as ChatMessageEntity
                st.bindText(1, chatMessageEntity.id)
                st.bindText(2, chatMessageEntity.message)
                st.bindLong(3, (if (chatMessageEntity.isUser) 1L else 0L))
                // The owner is cast once here, and the smart cast lets later lines in this branch
                // use dao.converters directly.
                val citationsJson: String? = (dao as ChatMessageDao).converters.fromStringList(chatMessageEntity.citations)
                if (citationsJson == null) {
                    st.bindNull(4)
                } else {
                    st.bindText(4, citationsJson)
                }
                val imagesJson: String? = dao.converters.fromStringList(chatMessageEntity.images)
                if (imagesJson == null) {
                    st.bindNull(5)
                } else {
                    st.bindText(5, imagesJson)
                }
                val videosJson: String? = dao.converters.fromVideoList(chatMessageEntity.videos)
                if (videosJson == null) {
                    st.bindNull(6)
                } else {
                    st.bindText(6, videosJson)
                }
                val relatedQuestionsJson: String? = dao.converters.fromStringList(chatMessageEntity.relatedQuestions)
                if (relatedQuestionsJson == null) {
                    st.bindNull(7)
                } else {
                    st.bindText(7, relatedQuestionsJson)
                }
                // The timestamp is bound as given, and it is the column the snapshot query orders
                // by.
                st.bindLong(8, chatMessageEntity.timestamp)
                st.bindLong(9, (if (chatMessageEntity.isWelcomeMessage) 1L else 0L))
                val tool: String? = chatMessageEntity.tool
                if (tool == null) {
                    st.bindNull(10)
                } else {
                    st.bindText(10, tool)
                }
                st.bindLong(11, (if (chatMessageEntity.isError) 1L else 0L))
                st.bindLong(12, (if (chatMessageEntity.fromVoiceMode) 1L else 0L))
                val websiteMetaDataJson: String? = dao.converters.fromWebsiteMetaData(chatMessageEntity.websiteMetaData)
                if (websiteMetaDataJson == null) {
                    st.bindNull(13)
                } else {
                    st.bindText(13, websiteMetaDataJson)
                }
                st.bindLong(14, (if (chatMessageEntity.isSecurityMessage) 1L else 0L))
                val server: String? = chatMessageEntity.server
                if (server == null) {
                    st.bindNull(15)
                } else {
                    st.bindText(15, server)
                }
                val serverCategory: String? = chatMessageEntity.serverCategory
                if (serverCategory == null) {
                    st.bindNull(16)
                } else {
                    st.bindText(16, serverCategory)
                }
                // The user input mode is bound without a null check, unlike the optional columns
                // around it.
                st.bindText(17, dao.converters.fromUserInputMode(chatMessageEntity.userInputMode))
                // The URL-check result is written only here, because ChatMessageUpdater's
                // statement does not set this column.
                val maliciousUrlCheckJson: String? = dao.converters.fromMaliciousUrlCheckResponse(chatMessageEntity.maliciousUrlCheckResponse)
                if (maliciousUrlCheckJson == null) {
                    st.bindNull(18)
                } else {
                    st.bindText(18, maliciousUrlCheckJson)
                }
            }
            // Type 1 casts owner to ServerConnectionDao, so it fails with a ClassCastException for any
            // other owner.
            1 -> {
                // Fifteen placeholders for server_connections; the entity's connectionId fills the
                // table's id column.
                val serverConnectionEntity = entity as ServerConnectionEntity
                st.bindText(1, serverConnectionEntity.connectionId)
                st.bindText(2, serverConnectionEntity.sessionId)
                st.bindText(3, serverConnectionEntity.serverId)
                st.bindText(4, serverConnectionEntity.serverName)
                val serverFlag: String? = serverConnectionEntity.serverFlag
                if (serverFlag == null) {
                    st.bindNull(5)
                } else {
                    st.bindText(5, serverFlag)
                }
                st.bindText(6, serverConnectionEntity.serverUrl)
                val serverCategory: String? = serverConnectionEntity.serverCategory
                if (serverCategory == null) {
                    st.bindNull(7)
                } else {
                    st.bindText(7, serverCategory)
                }
                st.bindLong(8, serverConnectionEntity.connectionStartTime)
                // Nullable times and durations bind SQL NULL when absent, so a connection with no
                // connectionEndTime stores NULL there.
                val connectionEndTime: Long? = serverConnectionEntity.connectionEndTime
                if (connectionEndTime == null) {
                    st.bindNull(9)
                } else {
                    st.bindLong(9, connectionEndTime)
                }
                val connectionDuration: Long? = serverConnectionEntity.connectionDuration
                if (connectionDuration == null) {
                    st.bindNull(10)
                } else {
                    st.bindLong(10, connectionDuration)
                }
                st.bindLong(11, serverConnectionEntity.dataUp)
                st.bindLong(12, serverConnectionEntity.dataDown)
                st.bindText(13, (dao as ServerConnectionDao).converters.fromConnectionStatus(serverConnectionEntity.connectionStatus))
                val disconnectReason: String? = serverConnectionEntity.disconnectReason
                if (disconnectReason == null) {
                    st.bindNull(14)
                } else {
                    st.bindText(14, disconnectReason)
                }
                val adBlockType: String? = serverConnectionEntity.adBlockType
                if (adBlockType == null) {
                    st.bindNull(15)
                } else {
                    st.bindText(15, adBlockType)
                }
            }
            // Type 2 casts owner to SessionDao.
            2 -> {
                // Eleven placeholders for sessions; sessionId fills the id column, and the owner's
                // converters turn sessionType into text.
                val sessionEntity = entity as SessionEntity
                st.bindText(1, sessionEntity.sessionId)
                st.bindText(2, (dao as SessionDao).converters.fromSessionType(sessionEntity.sessionType))
                st.bindLong(3, sessionEntity.startTime)
                val endTime: Long? = sessionEntity.endTime
                if (endTime == null) {
                    st.bindNull(4)
                } else {
                    st.bindLong(4, endTime)
                }
                val duration: Long? = sessionEntity.duration
                if (duration == null) {
                    st.bindNull(5)
                } else {
                    st.bindLong(5, duration)
                }
                // isActive is stored as 1 or 0, and the Int serverSwitchCount is widened to Long
                // for bindLong.
                st.bindLong(6, (if (sessionEntity.isActive) 1L else 0L))
                st.bindLong(7, sessionEntity.totalDataUp)
                st.bindLong(8, sessionEntity.totalDataDown)
                st.bindLong(9, sessionEntity.serverSwitchCount.toLong())
                val parentAppSessionId: String? = sessionEntity.parentAppSessionId
                if (parentAppSessionId == null) {
                    st.bindNull(10)
                } else {
                    st.bindText(10, parentAppSessionId)
                }
                val parentHomeSessionId: String? = sessionEntity.parentHomeSessionId
                if (parentHomeSessionId == null) {
                    st.bindNull(11)
                } else {
                    st.bindText(11, parentHomeSessionId)
                }
            }
            else -> {
                // Every type other than 0, 1 or 2 lands here and casts owner to VpnConnectionAttemptDao.
                val vpnConnectionAttemptEntity = entity as VpnConnectionAttemptEntity
                // attemptId fills the id column, whose placeholder the query wraps in nullif(?,
                // 0), so 0 stores NULL while 5 stores 5.
                st.bindLong(1, vpnConnectionAttemptEntity.attemptId)
                st.bindText(2, vpnConnectionAttemptEntity.sessionId)
                st.bindLong(3, vpnConnectionAttemptEntity.attemptNumber.toLong())
                st.bindLong(4, vpnConnectionAttemptEntity.startTime)
                val endTime: Long? = vpnConnectionAttemptEntity.endTime
                if (endTime == null) {
                    st.bindNull(5)
                } else {
                    st.bindLong(5, endTime)
                }
                // The result status text comes from VpnConnectionAttemptDao.statusToString, which
                // is given the owner cast to that DAO.
                st.bindText(6, VpnConnectionAttemptDao.statusToString(dao as VpnConnectionAttemptDao, vpnConnectionAttemptEntity.result))
                val latencyMs: Long? = vpnConnectionAttemptEntity.latencyMs
                if (latencyMs == null) {
                    st.bindNull(7)
                } else {
                    st.bindLong(7, latencyMs)
                }
                st.bindText(8, vpnConnectionAttemptEntity.serverUrl)
                st.bindText(9, vpnConnectionAttemptEntity.serverName)
                // sessionId, serverUrl, serverName, contextInfo and date are bound as non-null
                // text; only endTime, latencyMs and failureReason may be NULL in this branch.
                st.bindText(10, vpnConnectionAttemptEntity.contextInfo)
                val failureReason: String? = vpnConnectionAttemptEntity.failureReason
                if (failureReason == null) {
                    st.bindNull(11)
                } else {
                    st.bindText(11, failureReason)
                }
                st.bindText(12, vpnConnectionAttemptEntity.date)
            }
        }
    }

    /**
     * Returns the SQL that bind fills. Both methods switch on the same type, so their placeholders
     * and columns line up only if the branches stay in step.
     */
    override fun createQuery(): String {
        val str: String
        when (this.type) {
            0 -> {
                // OR REPLACE removes any row that conflicts on a unique or primary key and writes
                // the new one, so inserting a message with an existing id overwrites it instead of
                // failing.
                str = "INSERT OR REPLACE INTO `chat_messages` (`id`,`message`,`isUser`,`citations`,`images`,`videos`,`relatedQuestions`,`timestamp`,`isWelcomeMessage`,`tool`,`isError`,`fromVoiceMode`,`websiteMetaData`,`isSecurityMessage`,`server`,`serverCategory`,`userInputMode`,`maliciousUrlCheckResponse`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
            }
            1 -> {
                str = "INSERT OR REPLACE INTO `server_connections` (`id`,`sessionId`,`serverId`,`serverName`,`serverFlag`,`serverUrl`,`serverCategory`,`connectionStartTime`,`connectionEndTime`,`connectionDuration`,`dataUp`,`dataDown`,`connectionStatus`,`disconnectReason`,`adBlockType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
            }
            2 -> {
                str = "INSERT OR REPLACE INTO `sessions` (`id`,`sessionType`,`startTime`,`endTime`,`duration`,`isActive`,`totalDataUp`,`totalDataDown`,`serverSwitchCount`,`parentAppSessionId`,`parentHomeSessionId`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"
            }
            else -> {
                // nullif(?, 0) turns an id of 0 into NULL. If id is an integer primary key, SQLite
                // then assigns a fresh id, and insertAndReturnId reports that rowid.
                str = "INSERT OR REPLACE INTO `vpn_connection_attempts` (`id`,`sessionId`,`attemptNumber`,`startTime`,`endTime`,`result`,`latencyMs`,`serverUrl`,`serverName`,`contextInfo`,`failureReason`,`date`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"
            }
        }
        return str
    }
}
