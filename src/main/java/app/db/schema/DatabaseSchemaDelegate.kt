package app.db.schema

import com.mirera.data.local.database.AppDatabase_Impl
import com.mirera.vgep.data.fraud.FraudScanDatabase_Impl
import com.bumptech.glide.e_2
import com.bumptech.glide.f_2
import dbutil.SqlHelper
import app.credentials.async.y_2
import listutil.columnsOf
import persistence.DevModeState
import persistence.DialogShowListener
import app.sqlite.SqlConnection
import tableinfo.ActivityComponentImpl
import tableinfo.ChatMessageUseCase
import tableinfo.ChildVoiceBindingRunnable
import tableinfo.ColumnInfo

// Schema delegate shared by both databases; variant 0 is the app database, variant 1 the fraud scan database.
class DatabaseSchemaDelegate : DialogShowListener {
    val variant: Int
    val database: y_2

    constructor(database: AppDatabase_Impl) : super(35, "676d05b90a6a7d457050b319a3ffeb81", "25f3ddfce39ba2b5d124c78473895b7b") {
        variant = 0
        this.database = database
    }

    constructor(database: FraudScanDatabase_Impl) : super(2, "b770ad84f2e7865c3818ce1c2c1f20af", "2b344ac1b196e885825cb52a42b1c60c") {
        variant = 1
        this.database = database
    }

    override fun createAllTables(connection: SqlConnection) {
        when (variant) {
            0 -> {
                SqlHelper.execute(connection, "CREATE TABLE IF NOT EXISTS `chat_messages` (`id` TEXT NOT NULL, `message` TEXT NOT NULL, `isUser` INTEGER NOT NULL, `citations` TEXT, `images` TEXT, `videos` TEXT, `relatedQuestions` TEXT, `timestamp` INTEGER NOT NULL, `isWelcomeMessage` INTEGER NOT NULL, `tool` TEXT, `isError` INTEGER NOT NULL, `fromVoiceMode` INTEGER NOT NULL, `websiteMetaData` TEXT, `isSecurityMessage` INTEGER NOT NULL, `server` TEXT, `serverCategory` TEXT, `userInputMode` TEXT NOT NULL, `maliciousUrlCheckResponse` TEXT, PRIMARY KEY(`id`))")
                SqlHelper.execute(connection, "CREATE TABLE IF NOT EXISTS `events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `eventName` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `parameters` TEXT, `category` TEXT NOT NULL, `sessionId` TEXT)")
                SqlHelper.execute(connection, "CREATE TABLE IF NOT EXISTS `sessions` (`id` TEXT NOT NULL, `sessionType` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER, `duration` INTEGER, `isActive` INTEGER NOT NULL, `totalDataUp` INTEGER NOT NULL, `totalDataDown` INTEGER NOT NULL, `serverSwitchCount` INTEGER NOT NULL, `parentAppSessionId` TEXT, `parentHomeSessionId` TEXT, PRIMARY KEY(`id`))")
                SqlHelper.execute(connection, "CREATE TABLE IF NOT EXISTS `server_connections` (`id` TEXT NOT NULL, `sessionId` TEXT NOT NULL, `serverId` TEXT NOT NULL, `serverName` TEXT NOT NULL, `serverFlag` TEXT, `serverUrl` TEXT NOT NULL, `serverCategory` TEXT, `connectionStartTime` INTEGER NOT NULL, `connectionEndTime` INTEGER, `connectionDuration` INTEGER, `dataUp` INTEGER NOT NULL, `dataDown` INTEGER NOT NULL, `connectionStatus` TEXT NOT NULL, `disconnectReason` TEXT, `adBlockType` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`sessionId`) REFERENCES `sessions`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                SqlHelper.execute(connection, "CREATE INDEX IF NOT EXISTS `index_server_connections_sessionId` ON `server_connections` (`sessionId`)")
                SqlHelper.execute(connection, "CREATE TABLE IF NOT EXISTS `firestore_logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `firestoreAction` TEXT NOT NULL, `documentPath` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `success` INTEGER NOT NULL, `data` TEXT, `error` TEXT)")
                SqlHelper.execute(connection, "CREATE TABLE IF NOT EXISTS `vpn_connection_attempts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sessionId` TEXT NOT NULL, `attemptNumber` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER, `result` TEXT NOT NULL, `latencyMs` INTEGER, `serverUrl` TEXT NOT NULL, `serverName` TEXT NOT NULL, `contextInfo` TEXT NOT NULL, `failureReason` TEXT, `date` TEXT NOT NULL)")
                SqlHelper.execute(connection, "CREATE TABLE IF NOT EXISTS `vpn_performance_summary` (`date` TEXT NOT NULL, `totalSessions` INTEGER NOT NULL, `successfulSessions` INTEGER NOT NULL, `firstAttemptSuccesses` INTEGER NOT NULL, `totalAttempts` INTEGER NOT NULL, `successfulAttempts` INTEGER NOT NULL, `averageLatencyMs` INTEGER NOT NULL, `averageAttemptsPerSession` REAL NOT NULL, `mostCommonFailure` TEXT, `timeoutCount` INTEGER NOT NULL, `permissionDeniedCount` INTEGER NOT NULL, `networkErrorCount` INTEGER NOT NULL, `adCancelledCount` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`date`))")
                SqlHelper.execute(connection, "CREATE TABLE IF NOT EXISTS `socket_session_logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `sessionType` TEXT NOT NULL, `direction` TEXT NOT NULL, `eventType` TEXT NOT NULL, `content` TEXT NOT NULL, `isError` INTEGER NOT NULL)")
                SqlHelper.execute(connection, "CREATE TABLE IF NOT EXISTS `child_profiles` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `avatarIndex` INTEGER NOT NULL, `voiceEnrolled` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)")
                SqlHelper.execute(connection, "CREATE TABLE IF NOT EXISTS `app_logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `level` TEXT NOT NULL, `tag` TEXT NOT NULL, `message` TEXT NOT NULL, `isSaved` INTEGER NOT NULL)")
                SqlHelper.execute(connection, "CREATE TABLE IF NOT EXISTS `security_check_record` (`id` INTEGER NOT NULL, `connectionAttemptCount` INTEGER NOT NULL, `lastFullCheckTimestamp` INTEGER NOT NULL, `lastFullCheckConnectionCount` INTEGER NOT NULL, `tamperingDetectedCount` INTEGER NOT NULL, `isFlagged` INTEGER NOT NULL, `lastTamperingTimestamp` INTEGER NOT NULL, `lastUpdated` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                SqlHelper.execute(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                SqlHelper.execute(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '676d05b90a6a7d457050b319a3ffeb81')")
            }
            else -> {
                SqlHelper.execute(connection, "CREATE TABLE IF NOT EXISTS `fraud_scans` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT NOT NULL, `domain` TEXT NOT NULL, `source` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `status` TEXT NOT NULL)")
                SqlHelper.execute(connection, "CREATE INDEX IF NOT EXISTS `index_fraud_scans_domain` ON `fraud_scans` (`domain`)")
                SqlHelper.execute(connection, "CREATE INDEX IF NOT EXISTS `index_fraud_scans_url_timestamp` ON `fraud_scans` (`url`, `timestamp`)")
                SqlHelper.execute(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                SqlHelper.execute(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b770ad84f2e7865c3818ce1c2c1f20af')")
            }
        }
    }

    override fun dropAllTables(connection: SqlConnection) {
        when (variant) {
            0 -> {
                SqlHelper.execute(connection, "DROP TABLE IF EXISTS `chat_messages`")
                SqlHelper.execute(connection, "DROP TABLE IF EXISTS `events`")
                SqlHelper.execute(connection, "DROP TABLE IF EXISTS `sessions`")
                SqlHelper.execute(connection, "DROP TABLE IF EXISTS `server_connections`")
                SqlHelper.execute(connection, "DROP TABLE IF EXISTS `firestore_logs`")
                SqlHelper.execute(connection, "DROP TABLE IF EXISTS `vpn_connection_attempts`")
                SqlHelper.execute(connection, "DROP TABLE IF EXISTS `vpn_performance_summary`")
                SqlHelper.execute(connection, "DROP TABLE IF EXISTS `socket_session_logs`")
                SqlHelper.execute(connection, "DROP TABLE IF EXISTS `child_profiles`")
                SqlHelper.execute(connection, "DROP TABLE IF EXISTS `app_logs`")
                SqlHelper.execute(connection, "DROP TABLE IF EXISTS `security_check_record`")
            }
            else -> {
                SqlHelper.execute(connection, "DROP TABLE IF EXISTS `fraud_scans`")
            }
        }
    }

    override fun onCreate(connection: SqlConnection) {
    }

    override fun onOpen(connection: SqlConnection) {
        when (variant) {
            0 -> {
                SqlHelper.execute(connection, "PRAGMA foreign_keys = ON")
                (database as AppDatabase_Impl).onConnectionOpened(connection)
            }
            else -> {
                (database as FraudScanDatabase_Impl).onConnectionOpened(connection)
            }
        }
    }

    override fun onPreMigrate(connection: SqlConnection) {
    }

    override fun onPostMigrate(connection: SqlConnection) {
        e_2.X(connection)
    }

    override fun onValidateSchema(connection: SqlConnection): DevModeState {
        when (variant) {
            0 -> {
                val _columnsChatMessages: MutableMap<String, ColumnInfo> = mutableMapOf()
                _columnsChatMessages.put("id", ColumnInfo(1, "id", "TEXT", null, true, 1))
                _columnsChatMessages.put("message", ColumnInfo(0, "message", "TEXT", null, true, 1))
                _columnsChatMessages.put("isUser", ColumnInfo(0, "isUser", "INTEGER", null, true, 1))
                _columnsChatMessages.put("citations", ColumnInfo(0, "citations", "TEXT", null, false, 1))
                _columnsChatMessages.put("images", ColumnInfo(0, "images", "TEXT", null, false, 1))
                _columnsChatMessages.put("videos", ColumnInfo(0, "videos", "TEXT", null, false, 1))
                _columnsChatMessages.put("relatedQuestions", ColumnInfo(0, "relatedQuestions", "TEXT", null, false, 1))
                _columnsChatMessages.put("timestamp", ColumnInfo(0, "timestamp", "INTEGER", null, true, 1))
                _columnsChatMessages.put("isWelcomeMessage", ColumnInfo(0, "isWelcomeMessage", "INTEGER", null, true, 1))
                _columnsChatMessages.put("tool", ColumnInfo(0, "tool", "TEXT", null, false, 1))
                _columnsChatMessages.put("isError", ColumnInfo(0, "isError", "INTEGER", null, true, 1))
                _columnsChatMessages.put("fromVoiceMode", ColumnInfo(0, "fromVoiceMode", "INTEGER", null, true, 1))
                _columnsChatMessages.put("websiteMetaData", ColumnInfo(0, "websiteMetaData", "TEXT", null, false, 1))
                _columnsChatMessages.put("isSecurityMessage", ColumnInfo(0, "isSecurityMessage", "INTEGER", null, true, 1))
                _columnsChatMessages.put("server", ColumnInfo(0, "server", "TEXT", null, false, 1))
                _columnsChatMessages.put("serverCategory", ColumnInfo(0, "serverCategory", "TEXT", null, false, 1))
                _columnsChatMessages.put("userInputMode", ColumnInfo(0, "userInputMode", "TEXT", null, true, 1))
                _columnsChatMessages.put("maliciousUrlCheckResponse", ColumnInfo(0, "maliciousUrlCheckResponse", "TEXT", null, false, 1))
                val _foreignKeysChatMessages: MutableSet<ChildVoiceBindingRunnable> = mutableSetOf()
                val _indicesChatMessages: MutableSet<ChatMessageUseCase> = mutableSetOf()
                val _infoChatMessages: ActivityComponentImpl = ActivityComponentImpl("chat_messages", _columnsChatMessages, _foreignKeysChatMessages, _indicesChatMessages)
                val _existingChatMessages: ActivityComponentImpl = SqlHelper.readTableInfo(connection, "chat_messages")
                if (!_infoChatMessages.equals(_existingChatMessages)) {
                    return DevModeState(false, ("""
                        |chat_messages(com.mirera.data.local.entity.ChatMessageEntity).
                        | Expected:
                        |""".trimMargin() + _infoChatMessages + """
                        |
                        | Found:
                        |""".trimMargin() + _existingChatMessages))
                }
                val _columnsEvents: MutableMap<String, ColumnInfo> = mutableMapOf()
                _columnsEvents.put("id", ColumnInfo(1, "id", "INTEGER", null, true, 1))
                _columnsEvents.put("eventName", ColumnInfo(0, "eventName", "TEXT", null, true, 1))
                _columnsEvents.put("timestamp", ColumnInfo(0, "timestamp", "INTEGER", null, true, 1))
                _columnsEvents.put("parameters", ColumnInfo(0, "parameters", "TEXT", null, false, 1))
                _columnsEvents.put("category", ColumnInfo(0, "category", "TEXT", null, true, 1))
                _columnsEvents.put("sessionId", ColumnInfo(0, "sessionId", "TEXT", null, false, 1))
                val _foreignKeysEvents: MutableSet<ChildVoiceBindingRunnable> = mutableSetOf()
                val _indicesEvents: MutableSet<ChatMessageUseCase> = mutableSetOf()
                val _infoEvents: ActivityComponentImpl = ActivityComponentImpl("events", _columnsEvents, _foreignKeysEvents, _indicesEvents)
                val _existingEvents: ActivityComponentImpl = SqlHelper.readTableInfo(connection, "events")
                if (!_infoEvents.equals(_existingEvents)) {
                    return DevModeState(false, ("""
                        |events(com.mirera.data.local.entity.EventEntity).
                        | Expected:
                        |""".trimMargin() + _infoEvents + """
                        |
                        | Found:
                        |""".trimMargin() + _existingEvents))
                }
                val _columnsSessions: MutableMap<String, ColumnInfo> = mutableMapOf()
                _columnsSessions.put("id", ColumnInfo(1, "id", "TEXT", null, true, 1))
                _columnsSessions.put("sessionType", ColumnInfo(0, "sessionType", "TEXT", null, true, 1))
                _columnsSessions.put("startTime", ColumnInfo(0, "startTime", "INTEGER", null, true, 1))
                _columnsSessions.put("endTime", ColumnInfo(0, "endTime", "INTEGER", null, false, 1))
                _columnsSessions.put("duration", ColumnInfo(0, "duration", "INTEGER", null, false, 1))
                _columnsSessions.put("isActive", ColumnInfo(0, "isActive", "INTEGER", null, true, 1))
                _columnsSessions.put("totalDataUp", ColumnInfo(0, "totalDataUp", "INTEGER", null, true, 1))
                _columnsSessions.put("totalDataDown", ColumnInfo(0, "totalDataDown", "INTEGER", null, true, 1))
                _columnsSessions.put("serverSwitchCount", ColumnInfo(0, "serverSwitchCount", "INTEGER", null, true, 1))
                _columnsSessions.put("parentAppSessionId", ColumnInfo(0, "parentAppSessionId", "TEXT", null, false, 1))
                _columnsSessions.put("parentHomeSessionId", ColumnInfo(0, "parentHomeSessionId", "TEXT", null, false, 1))
                val _foreignKeysSessions: MutableSet<ChildVoiceBindingRunnable> = mutableSetOf()
                val _indicesSessions: MutableSet<ChatMessageUseCase> = mutableSetOf()
                val _infoSessions: ActivityComponentImpl = ActivityComponentImpl("sessions", _columnsSessions, _foreignKeysSessions, _indicesSessions)
                val _existingSessions: ActivityComponentImpl = SqlHelper.readTableInfo(connection, "sessions")
                if (!_infoSessions.equals(_existingSessions)) {
                    return DevModeState(false, ("""
                        |sessions(com.mirera.data.local.entity.SessionEntity).
                        | Expected:
                        |""".trimMargin() + _infoSessions + """
                        |
                        | Found:
                        |""".trimMargin() + _existingSessions))
                }
                val _columnsServerConnections: MutableMap<String, ColumnInfo> = mutableMapOf()
                _columnsServerConnections.put("id", ColumnInfo(1, "id", "TEXT", null, true, 1))
                _columnsServerConnections.put("sessionId", ColumnInfo(0, "sessionId", "TEXT", null, true, 1))
                _columnsServerConnections.put("serverId", ColumnInfo(0, "serverId", "TEXT", null, true, 1))
                _columnsServerConnections.put("serverName", ColumnInfo(0, "serverName", "TEXT", null, true, 1))
                _columnsServerConnections.put("serverFlag", ColumnInfo(0, "serverFlag", "TEXT", null, false, 1))
                _columnsServerConnections.put("serverUrl", ColumnInfo(0, "serverUrl", "TEXT", null, true, 1))
                _columnsServerConnections.put("serverCategory", ColumnInfo(0, "serverCategory", "TEXT", null, false, 1))
                _columnsServerConnections.put("connectionStartTime", ColumnInfo(0, "connectionStartTime", "INTEGER", null, true, 1))
                _columnsServerConnections.put("connectionEndTime", ColumnInfo(0, "connectionEndTime", "INTEGER", null, false, 1))
                _columnsServerConnections.put("connectionDuration", ColumnInfo(0, "connectionDuration", "INTEGER", null, false, 1))
                _columnsServerConnections.put("dataUp", ColumnInfo(0, "dataUp", "INTEGER", null, true, 1))
                _columnsServerConnections.put("dataDown", ColumnInfo(0, "dataDown", "INTEGER", null, true, 1))
                _columnsServerConnections.put("connectionStatus", ColumnInfo(0, "connectionStatus", "TEXT", null, true, 1))
                _columnsServerConnections.put("disconnectReason", ColumnInfo(0, "disconnectReason", "TEXT", null, false, 1))
                _columnsServerConnections.put("adBlockType", ColumnInfo(0, "adBlockType", "TEXT", null, false, 1))
                val _foreignKeysServerConnections: MutableSet<ChildVoiceBindingRunnable> = mutableSetOf()
                _foreignKeysServerConnections.add(ChildVoiceBindingRunnable("sessions", "CASCADE", "NO ACTION", f_2.toSingletonList("sessionId"), f_2.toSingletonList("id")))
                val _indicesServerConnections: MutableSet<ChatMessageUseCase> = mutableSetOf()
                _indicesServerConnections.add(ChatMessageUseCase("index_server_connections_sessionId", false, f_2.toSingletonList("sessionId"), f_2.toSingletonList("ASC")))
                val _infoServerConnections: ActivityComponentImpl = ActivityComponentImpl("server_connections", _columnsServerConnections, _foreignKeysServerConnections, _indicesServerConnections)
                val _existingServerConnections: ActivityComponentImpl = SqlHelper.readTableInfo(connection, "server_connections")
                if (!_infoServerConnections.equals(_existingServerConnections)) {
                    return DevModeState(false, ("""
                        |server_connections(com.mirera.data.local.entity.ServerConnectionEntity).
                        | Expected:
                        |""".trimMargin() + _infoServerConnections + """
                        |
                        | Found:
                        |""".trimMargin() + _existingServerConnections))
                }
                val _columnsFirestoreLogs: MutableMap<String, ColumnInfo> = mutableMapOf()
                _columnsFirestoreLogs.put("id", ColumnInfo(1, "id", "INTEGER", null, true, 1))
                _columnsFirestoreLogs.put("firestoreAction", ColumnInfo(0, "firestoreAction", "TEXT", null, true, 1))
                _columnsFirestoreLogs.put("documentPath", ColumnInfo(0, "documentPath", "TEXT", null, true, 1))
                _columnsFirestoreLogs.put("timestamp", ColumnInfo(0, "timestamp", "INTEGER", null, true, 1))
                _columnsFirestoreLogs.put("success", ColumnInfo(0, "success", "INTEGER", null, true, 1))
                _columnsFirestoreLogs.put("data", ColumnInfo(0, "data", "TEXT", null, false, 1))
                _columnsFirestoreLogs.put("error", ColumnInfo(0, "error", "TEXT", null, false, 1))
                val _foreignKeysFirestoreLogs: MutableSet<ChildVoiceBindingRunnable> = mutableSetOf()
                val _indicesFirestoreLogs: MutableSet<ChatMessageUseCase> = mutableSetOf()
                val _infoFirestoreLogs: ActivityComponentImpl = ActivityComponentImpl("firestore_logs", _columnsFirestoreLogs, _foreignKeysFirestoreLogs, _indicesFirestoreLogs)
                val _existingFirestoreLogs: ActivityComponentImpl = SqlHelper.readTableInfo(connection, "firestore_logs")
                if (!_infoFirestoreLogs.equals(_existingFirestoreLogs)) {
                    return DevModeState(false, ("""
                        |firestore_logs(com.mirera.data.local.entity.FirestoreLogEntity).
                        | Expected:
                        |""".trimMargin() + _infoFirestoreLogs + """
                        |
                        | Found:
                        |""".trimMargin() + _existingFirestoreLogs))
                }
                val _columnsVpnConnectionAttempts: MutableMap<String, ColumnInfo> = mutableMapOf()
                _columnsVpnConnectionAttempts.put("id", ColumnInfo(1, "id", "INTEGER", null, true, 1))
                _columnsVpnConnectionAttempts.put("sessionId", ColumnInfo(0, "sessionId", "TEXT", null, true, 1))
                _columnsVpnConnectionAttempts.put("attemptNumber", ColumnInfo(0, "attemptNumber", "INTEGER", null, true, 1))
                _columnsVpnConnectionAttempts.put("startTime", ColumnInfo(0, "startTime", "INTEGER", null, true, 1))
                _columnsVpnConnectionAttempts.put("endTime", ColumnInfo(0, "endTime", "INTEGER", null, false, 1))
                _columnsVpnConnectionAttempts.put("result", ColumnInfo(0, "result", "TEXT", null, true, 1))
                _columnsVpnConnectionAttempts.put("latencyMs", ColumnInfo(0, "latencyMs", "INTEGER", null, false, 1))
                _columnsVpnConnectionAttempts.put("serverUrl", ColumnInfo(0, "serverUrl", "TEXT", null, true, 1))
                _columnsVpnConnectionAttempts.put("serverName", ColumnInfo(0, "serverName", "TEXT", null, true, 1))
                _columnsVpnConnectionAttempts.put("contextInfo", ColumnInfo(0, "contextInfo", "TEXT", null, true, 1))
                _columnsVpnConnectionAttempts.put("failureReason", ColumnInfo(0, "failureReason", "TEXT", null, false, 1))
                _columnsVpnConnectionAttempts.put("date", ColumnInfo(0, "date", "TEXT", null, true, 1))
                val _foreignKeysVpnConnectionAttempts: MutableSet<ChildVoiceBindingRunnable> = mutableSetOf()
                val _indicesVpnConnectionAttempts: MutableSet<ChatMessageUseCase> = mutableSetOf()
                val _infoVpnConnectionAttempts: ActivityComponentImpl = ActivityComponentImpl("vpn_connection_attempts", _columnsVpnConnectionAttempts, _foreignKeysVpnConnectionAttempts, _indicesVpnConnectionAttempts)
                val _existingVpnConnectionAttempts: ActivityComponentImpl = SqlHelper.readTableInfo(connection, "vpn_connection_attempts")
                if (!_infoVpnConnectionAttempts.equals(_existingVpnConnectionAttempts)) {
                    return DevModeState(false, ("""
                        |vpn_connection_attempts(com.mirera.data.local.entity.VpnConnectionAttemptEntity).
                        | Expected:
                        |""".trimMargin() + _infoVpnConnectionAttempts + """
                        |
                        | Found:
                        |""".trimMargin() + _existingVpnConnectionAttempts))
                }
                val _columnsVpnPerformanceSummary: MutableMap<String, ColumnInfo> = mutableMapOf()
                _columnsVpnPerformanceSummary.put("date", ColumnInfo(1, "date", "TEXT", null, true, 1))
                _columnsVpnPerformanceSummary.put("totalSessions", ColumnInfo(0, "totalSessions", "INTEGER", null, true, 1))
                _columnsVpnPerformanceSummary.put("successfulSessions", ColumnInfo(0, "successfulSessions", "INTEGER", null, true, 1))
                _columnsVpnPerformanceSummary.put("firstAttemptSuccesses", ColumnInfo(0, "firstAttemptSuccesses", "INTEGER", null, true, 1))
                _columnsVpnPerformanceSummary.put("totalAttempts", ColumnInfo(0, "totalAttempts", "INTEGER", null, true, 1))
                _columnsVpnPerformanceSummary.put("successfulAttempts", ColumnInfo(0, "successfulAttempts", "INTEGER", null, true, 1))
                _columnsVpnPerformanceSummary.put("averageLatencyMs", ColumnInfo(0, "averageLatencyMs", "INTEGER", null, true, 1))
                _columnsVpnPerformanceSummary.put("averageAttemptsPerSession", ColumnInfo(0, "averageAttemptsPerSession", "REAL", null, true, 1))
                _columnsVpnPerformanceSummary.put("mostCommonFailure", ColumnInfo(0, "mostCommonFailure", "TEXT", null, false, 1))
                _columnsVpnPerformanceSummary.put("timeoutCount", ColumnInfo(0, "timeoutCount", "INTEGER", null, true, 1))
                _columnsVpnPerformanceSummary.put("permissionDeniedCount", ColumnInfo(0, "permissionDeniedCount", "INTEGER", null, true, 1))
                _columnsVpnPerformanceSummary.put("networkErrorCount", ColumnInfo(0, "networkErrorCount", "INTEGER", null, true, 1))
                _columnsVpnPerformanceSummary.put("adCancelledCount", ColumnInfo(0, "adCancelledCount", "INTEGER", null, true, 1))
                _columnsVpnPerformanceSummary.put("createdAt", ColumnInfo(0, "createdAt", "INTEGER", null, true, 1))
                val _foreignKeysVpnPerformanceSummary: MutableSet<ChildVoiceBindingRunnable> = mutableSetOf()
                val _indicesVpnPerformanceSummary: MutableSet<ChatMessageUseCase> = mutableSetOf()
                val _infoVpnPerformanceSummary: ActivityComponentImpl = ActivityComponentImpl("vpn_performance_summary", _columnsVpnPerformanceSummary, _foreignKeysVpnPerformanceSummary, _indicesVpnPerformanceSummary)
                val _existingVpnPerformanceSummary: ActivityComponentImpl = SqlHelper.readTableInfo(connection, "vpn_performance_summary")
                if (!_infoVpnPerformanceSummary.equals(_existingVpnPerformanceSummary)) {
                    return DevModeState(false, ("""
                        |vpn_performance_summary(com.mirera.data.local.entity.VpnPerformanceSummaryEntity).
                        | Expected:
                        |""".trimMargin() + _infoVpnPerformanceSummary + """
                        |
                        | Found:
                        |""".trimMargin() + _existingVpnPerformanceSummary))
                }
                val _columnsSocketSessionLogs: MutableMap<String, ColumnInfo> = mutableMapOf()
                _columnsSocketSessionLogs.put("id", ColumnInfo(1, "id", "INTEGER", null, true, 1))
                _columnsSocketSessionLogs.put("timestamp", ColumnInfo(0, "timestamp", "INTEGER", null, true, 1))
                _columnsSocketSessionLogs.put("sessionType", ColumnInfo(0, "sessionType", "TEXT", null, true, 1))
                _columnsSocketSessionLogs.put("direction", ColumnInfo(0, "direction", "TEXT", null, true, 1))
                _columnsSocketSessionLogs.put("eventType", ColumnInfo(0, "eventType", "TEXT", null, true, 1))
                _columnsSocketSessionLogs.put("content", ColumnInfo(0, "content", "TEXT", null, true, 1))
                _columnsSocketSessionLogs.put("isError", ColumnInfo(0, "isError", "INTEGER", null, true, 1))
                val _foreignKeysSocketSessionLogs: MutableSet<ChildVoiceBindingRunnable> = mutableSetOf()
                val _indicesSocketSessionLogs: MutableSet<ChatMessageUseCase> = mutableSetOf()
                val _infoSocketSessionLogs: ActivityComponentImpl = ActivityComponentImpl("socket_session_logs", _columnsSocketSessionLogs, _foreignKeysSocketSessionLogs, _indicesSocketSessionLogs)
                val _existingSocketSessionLogs: ActivityComponentImpl = SqlHelper.readTableInfo(connection, "socket_session_logs")
                if (!_infoSocketSessionLogs.equals(_existingSocketSessionLogs)) {
                    return DevModeState(false, ("""
                        |socket_session_logs(com.mirera.data.local.entity.SocketSessionLogEntity).
                        | Expected:
                        |""".trimMargin() + _infoSocketSessionLogs + """
                        |
                        | Found:
                        |""".trimMargin() + _existingSocketSessionLogs))
                }
                val _columnsChildProfiles: MutableMap<String, ColumnInfo> = mutableMapOf()
                _columnsChildProfiles.put("id", ColumnInfo(1, "id", "INTEGER", null, true, 1))
                _columnsChildProfiles.put("name", ColumnInfo(0, "name", "TEXT", null, true, 1))
                _columnsChildProfiles.put("avatarIndex", ColumnInfo(0, "avatarIndex", "INTEGER", null, true, 1))
                _columnsChildProfiles.put("voiceEnrolled", ColumnInfo(0, "voiceEnrolled", "INTEGER", null, true, 1))
                _columnsChildProfiles.put("createdAt", ColumnInfo(0, "createdAt", "INTEGER", null, true, 1))
                val _foreignKeysChildProfiles: MutableSet<ChildVoiceBindingRunnable> = mutableSetOf()
                val _indicesChildProfiles: MutableSet<ChatMessageUseCase> = mutableSetOf()
                val _infoChildProfiles: ActivityComponentImpl = ActivityComponentImpl("child_profiles", _columnsChildProfiles, _foreignKeysChildProfiles, _indicesChildProfiles)
                val _existingChildProfiles: ActivityComponentImpl = SqlHelper.readTableInfo(connection, "child_profiles")
                if (!_infoChildProfiles.equals(_existingChildProfiles)) {
                    return DevModeState(false, ("""
                        |child_profiles(com.mirera.data.local.entity.ChildProfileEntity).
                        | Expected:
                        |""".trimMargin() + _infoChildProfiles + """
                        |
                        | Found:
                        |""".trimMargin() + _existingChildProfiles))
                }
                val _columnsAppLogs: MutableMap<String, ColumnInfo> = mutableMapOf()
                _columnsAppLogs.put("id", ColumnInfo(1, "id", "INTEGER", null, true, 1))
                _columnsAppLogs.put("timestamp", ColumnInfo(0, "timestamp", "INTEGER", null, true, 1))
                _columnsAppLogs.put("level", ColumnInfo(0, "level", "TEXT", null, true, 1))
                _columnsAppLogs.put("tag", ColumnInfo(0, "tag", "TEXT", null, true, 1))
                _columnsAppLogs.put("message", ColumnInfo(0, "message", "TEXT", null, true, 1))
                _columnsAppLogs.put("isSaved", ColumnInfo(0, "isSaved", "INTEGER", null, true, 1))
                val _foreignKeysAppLogs: MutableSet<ChildVoiceBindingRunnable> = mutableSetOf()
                val _indicesAppLogs: MutableSet<ChatMessageUseCase> = mutableSetOf()
                val _infoAppLogs: ActivityComponentImpl = ActivityComponentImpl("app_logs", _columnsAppLogs, _foreignKeysAppLogs, _indicesAppLogs)
                val _existingAppLogs: ActivityComponentImpl = SqlHelper.readTableInfo(connection, "app_logs")
                if (!_infoAppLogs.equals(_existingAppLogs)) {
                    return DevModeState(false, ("""
                        |app_logs(com.mirera.data.local.entity.AppLogEntity).
                        | Expected:
                        |""".trimMargin() + _infoAppLogs + """
                        |
                        | Found:
                        |""".trimMargin() + _existingAppLogs))
                }
                val _columnsSecurityCheckRecord: MutableMap<String, ColumnInfo> = mutableMapOf()
                _columnsSecurityCheckRecord.put("id", ColumnInfo(1, "id", "INTEGER", null, true, 1))
                _columnsSecurityCheckRecord.put("connectionAttemptCount", ColumnInfo(0, "connectionAttemptCount", "INTEGER", null, true, 1))
                _columnsSecurityCheckRecord.put("lastFullCheckTimestamp", ColumnInfo(0, "lastFullCheckTimestamp", "INTEGER", null, true, 1))
                _columnsSecurityCheckRecord.put("lastFullCheckConnectionCount", ColumnInfo(0, "lastFullCheckConnectionCount", "INTEGER", null, true, 1))
                _columnsSecurityCheckRecord.put("tamperingDetectedCount", ColumnInfo(0, "tamperingDetectedCount", "INTEGER", null, true, 1))
                _columnsSecurityCheckRecord.put("isFlagged", ColumnInfo(0, "isFlagged", "INTEGER", null, true, 1))
                _columnsSecurityCheckRecord.put("lastTamperingTimestamp", ColumnInfo(0, "lastTamperingTimestamp", "INTEGER", null, true, 1))
                _columnsSecurityCheckRecord.put("lastUpdated", ColumnInfo(0, "lastUpdated", "INTEGER", null, true, 1))
                val _foreignKeysSecurityCheckRecord: MutableSet<ChildVoiceBindingRunnable> = mutableSetOf()
                val _indicesSecurityCheckRecord: MutableSet<ChatMessageUseCase> = mutableSetOf()
                val _infoSecurityCheckRecord: ActivityComponentImpl = ActivityComponentImpl("security_check_record", _columnsSecurityCheckRecord, _foreignKeysSecurityCheckRecord, _indicesSecurityCheckRecord)
                val _existingSecurityCheckRecord: ActivityComponentImpl = SqlHelper.readTableInfo(connection, "security_check_record")
                if (!_infoSecurityCheckRecord.equals(_existingSecurityCheckRecord)) {
                    return DevModeState(false, ("""
                        |security_check_record(com.mirera.data.local.entity.SecurityCheckRecordEntity).
                        | Expected:
                        |""".trimMargin() + _infoSecurityCheckRecord + """
                        |
                        | Found:
                        |""".trimMargin() + _existingSecurityCheckRecord))
                }
                return DevModeState(true, null)
            }
            else -> {
                val _columnsFraudScans: MutableMap<String, ColumnInfo> = mutableMapOf()
                _columnsFraudScans.put("id", ColumnInfo(1, "id", "INTEGER", null, true, 1))
                _columnsFraudScans.put("url", ColumnInfo(0, "url", "TEXT", null, true, 1))
                _columnsFraudScans.put("domain", ColumnInfo(0, "domain", "TEXT", null, true, 1))
                _columnsFraudScans.put("source", ColumnInfo(0, "source", "TEXT", null, true, 1))
                _columnsFraudScans.put("timestamp", ColumnInfo(0, "timestamp", "INTEGER", null, true, 1))
                _columnsFraudScans.put("status", ColumnInfo(0, "status", "TEXT", null, true, 1))
                val _foreignKeysFraudScans: MutableSet<ChildVoiceBindingRunnable> = mutableSetOf()
                val _indicesFraudScans: MutableSet<ChatMessageUseCase> = mutableSetOf()
                _indicesFraudScans.add(ChatMessageUseCase("index_fraud_scans_domain", false, f_2.toSingletonList("domain"), f_2.toSingletonList("ASC")))
                _indicesFraudScans.add(ChatMessageUseCase("index_fraud_scans_url_timestamp", false, columnsOf("url", "timestamp"), columnsOf("ASC", "ASC")))
                val _infoFraudScans: ActivityComponentImpl = ActivityComponentImpl("fraud_scans", _columnsFraudScans, _foreignKeysFraudScans, _indicesFraudScans)
                val _existingFraudScans: ActivityComponentImpl = SqlHelper.readTableInfo(connection, "fraud_scans")
                if (!_infoFraudScans.equals(_existingFraudScans)) {
                    return DevModeState(false, ("""
                        |fraud_scans(com.mirera.vgep.data.fraud.FraudScanEntity).
                        | Expected:
                        |""".trimMargin() + _infoFraudScans + """
                        |
                        | Found:
                        |""".trimMargin() + _existingFraudScans))
                }
                return DevModeState(true, null)
            }
        }
    }
}
