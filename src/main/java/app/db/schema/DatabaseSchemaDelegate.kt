/*
 * Tells Room how to build, tear down, open and check the schema of two SQLite databases, switching
 * on `variant`. Each constructor pairs a schema version and identity hash with one database object
 * and picks the branch that every override uses. `createAllTables` runs the DDL and stamps the
 * identity hash into `room_master_table`. `onOpen` finishes each connection and passes it to the
 * owning database. `onValidateSchema` rebuilds the expected table layout in memory and compares it
 * against what `TableInfo.read` finds on disk. The CREATE statements and the validation maps
 * describe the same schema twice, so any change to a table has to be made in both places, plus
 * `dropAllTables`.
 */
package app.db.schema

import com.mirera.data.local.database.AppDatabase_Impl
import com.mirera.vgep.data.fraud.FraudScanDatabase_Impl
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

// Schema delegate shared by both databases; variant 0 is the app database, variant 1 the fraud scan database.
class DatabaseSchemaDelegate : RoomOpenDelegate {
    /**
     * Set only by the constructors, to 0 or 1. Every override branches on it with `when`, so value
     * 1 falls into the `else` arms.
     */
    val variant: Int
    /**
     * Held as the common `RoomDatabase` type. `onOpen` casts it back to the concrete class that
     * the chosen constructor received.
     */
    val database: RoomDatabase

    /**
     * Passes schema version 35, the identity hash and a legacy hash to `RoomOpenDelegate`. The
     * first hash must match the string that `createAllTables` writes into `room_master_table` for
     * this variant, or Room will treat the stored schema as different on the next open.
     */
    constructor(database: AppDatabase_Impl) : super(35, "676d05b90a6a7d457050b319a3ffeb81", "2532a61ba1236c2cf0933833e4bbb6f8") {
        variant = 0
        this.database = database
    }

    /**
     * Passes schema version 2 for the fraud scan database. As with the other constructor, the
     * first hash is the same literal that the `else` branch of `createAllTables` stores.
     */
    constructor(database: FraudScanDatabase_Impl) : super(2, "b770ad84f2e7865c3818ce1c2c1f20af", "2b258f6b7089252ce56a6463041659ad") {
        variant = 1
        this.database = database
    }

    /**
     * Builds a fresh schema in one pass. Every statement uses IF NOT EXISTS or INSERT OR REPLACE,
     * so re-running it over existing tables adds only what is missing and does not fail.
     */
    override fun createAllTables(connection: SQLiteConnection) {
        when (variant) {
            0 -> {
                // `id` is a TEXT primary key with no generator, so callers must supply a unique
                // id, and inserting a duplicate id conflicts. The nullable TEXT columns here must
                // stay paired with `notNull=false` in the validation map below.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `chat_messages` (`id` TEXT NOT NULL, `message` TEXT NOT NULL, `isUser` INTEGER NOT NULL, `citations` TEXT, `images` TEXT, `videos` TEXT, `relatedQuestions` TEXT, `timestamp` INTEGER NOT NULL, `isWelcomeMessage` INTEGER NOT NULL, `tool` TEXT, `isError` INTEGER NOT NULL, `fromVoiceMode` INTEGER NOT NULL, `websiteMetaData` TEXT, `isSecurityMessage` INTEGER NOT NULL, `server` TEXT, `serverCategory` TEXT, `userInputMode` TEXT NOT NULL, `maliciousUrlCheckResponse` TEXT, PRIMARY KEY(`id`))")
                // AUTOINCREMENT makes SQLite assign ids that never reuse a deleted row's value.
                // `sessionId` is plain nullable TEXT with no foreign key, unlike in
                // `server_connections`.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `eventName` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `parameters` TEXT, `category` TEXT NOT NULL, `sessionId` TEXT)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `sessions` (`id` TEXT NOT NULL, `sessionType` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER, `duration` INTEGER, `isActive` INTEGER NOT NULL, `totalDataUp` INTEGER NOT NULL, `totalDataDown` INTEGER NOT NULL, `serverSwitchCount` INTEGER NOT NULL, `parentAppSessionId` TEXT, `parentHomeSessionId` TEXT, PRIMARY KEY(`id`))")
                // The foreign key ties each connection row to a `sessions.id`. ON DELETE CASCADE
                // removes a session's connections along with it, and ON UPDATE NO ACTION leaves
                // child rows unchanged if a session id changes.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `server_connections` (`id` TEXT NOT NULL, `sessionId` TEXT NOT NULL, `serverId` TEXT NOT NULL, `serverName` TEXT NOT NULL, `serverFlag` TEXT, `serverUrl` TEXT NOT NULL, `serverCategory` TEXT, `connectionStartTime` INTEGER NOT NULL, `connectionEndTime` INTEGER, `connectionDuration` INTEGER, `dataUp` INTEGER NOT NULL, `dataDown` INTEGER NOT NULL, `connectionStatus` TEXT NOT NULL, `disconnectReason` TEXT, `adBlockType` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`sessionId`) REFERENCES `sessions`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // Indexes the foreign-key column so cascades and per-session lookups avoid a full
                // scan. Its name and column must match the `TableInfo.Index` expected in
                // validation, or validation fails.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_server_connections_sessionId` ON `server_connections` (`sessionId`)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `firestore_logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `firestoreAction` TEXT NOT NULL, `documentPath` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `success` INTEGER NOT NULL, `data` TEXT, `error` TEXT)")
                // `sessionId` here is NOT NULL but has no foreign key, so rows may name sessions
                // that do not exist in `sessions`.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `vpn_connection_attempts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sessionId` TEXT NOT NULL, `attemptNumber` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER, `result` TEXT NOT NULL, `latencyMs` INTEGER, `serverUrl` TEXT NOT NULL, `serverName` TEXT NOT NULL, `contextInfo` TEXT NOT NULL, `failureReason` TEXT, `date` TEXT NOT NULL)")
                // Keyed by the TEXT `date`, so there is at most one summary row per distinct date
                // string. A second insert for the same date conflicts unless the caller replaces
                // it. `averageAttemptsPerSession` is the only REAL column in this database.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `vpn_performance_summary` (`date` TEXT NOT NULL, `totalSessions` INTEGER NOT NULL, `successfulSessions` INTEGER NOT NULL, `firstAttemptSuccesses` INTEGER NOT NULL, `totalAttempts` INTEGER NOT NULL, `successfulAttempts` INTEGER NOT NULL, `averageLatencyMs` INTEGER NOT NULL, `averageAttemptsPerSession` REAL NOT NULL, `mostCommonFailure` TEXT, `timeoutCount` INTEGER NOT NULL, `permissionDeniedCount` INTEGER NOT NULL, `networkErrorCount` INTEGER NOT NULL, `adCancelledCount` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`date`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `socket_session_logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `sessionType` TEXT NOT NULL, `direction` TEXT NOT NULL, `eventType` TEXT NOT NULL, `content` TEXT NOT NULL, `isError` INTEGER NOT NULL)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `child_profiles` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `avatarIndex` INTEGER NOT NULL, `voiceEnrolled` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `app_logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `level` TEXT NOT NULL, `tag` TEXT NOT NULL, `message` TEXT NOT NULL, `isSaved` INTEGER NOT NULL)")
                // `id` is an INTEGER primary key without AUTOINCREMENT, so SQLite assigns a rowid
                // only when none is given. A caller that always writes the same id keeps this
                // table to a single row.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `security_check_record` (`id` INTEGER NOT NULL, `connectionAttemptCount` INTEGER NOT NULL, `lastFullCheckTimestamp` INTEGER NOT NULL, `lastFullCheckConnectionCount` INTEGER NOT NULL, `tamperingDetectedCount` INTEGER NOT NULL, `isFlagged` INTEGER NOT NULL, `lastTamperingTimestamp` INTEGER NOT NULL, `lastUpdated` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                // Room's own bookkeeping table. It holds the identity hash that is compared on
                // later opens to detect a schema that does not match this code.
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // Row 42 is the fixed key Room uses for the hash. INSERT OR REPLACE overwrites any
                // earlier value, so after this line the stored hash always equals the one passed
                // to the first constructor.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '676d05b90a6a7d457050b319a3ffeb81')")
            }
            else -> {
                // Holds the fraud scan database's only entity table. Its id is assigned by
                // AUTOINCREMENT.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `fraud_scans` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT NOT NULL, `domain` TEXT NOT NULL, `source` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `status` TEXT NOT NULL)")
                // Non-unique index on `domain`, so many scans may share a domain.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_fraud_scans_domain` ON `fraud_scans` (`domain`)")
                // Composite index in column order (`url`, `timestamp`), so it serves lookups by
                // `url` alone or by `url` plus a `timestamp` range, but not by `timestamp` alone.
                // Validation expects both columns ASC.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_fraud_scans_url_timestamp` ON `fraud_scans` (`url`, `timestamp`)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // The same stamping step as the app database, but with this database's own hash.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b770ad84f2e7865c3818ce1c2c1f20af')")
            }
        }
    }

    /**
     * Drops only the entity tables. `room_master_table` and the indexes are not dropped by name
     * here; SQLite removes an index together with its table, and the master row is overwritten
     * when `createAllTables` runs again.
     */
    override fun dropAllTables(connection: SQLiteConnection) {
        when (variant) {
            0 -> {
                connection.execSQL("DROP TABLE IF EXISTS `chat_messages`")
                connection.execSQL("DROP TABLE IF EXISTS `events`")
                connection.execSQL("DROP TABLE IF EXISTS `sessions`")
                connection.execSQL("DROP TABLE IF EXISTS `server_connections`")
                connection.execSQL("DROP TABLE IF EXISTS `firestore_logs`")
                connection.execSQL("DROP TABLE IF EXISTS `vpn_connection_attempts`")
                connection.execSQL("DROP TABLE IF EXISTS `vpn_performance_summary`")
                connection.execSQL("DROP TABLE IF EXISTS `socket_session_logs`")
                connection.execSQL("DROP TABLE IF EXISTS `child_profiles`")
                connection.execSQL("DROP TABLE IF EXISTS `app_logs`")
                connection.execSQL("DROP TABLE IF EXISTS `security_check_record`")
            }
            else -> {
                // Dropping `fraud_scans` also removes both of its indexes.
                connection.execSQL("DROP TABLE IF EXISTS `fraud_scans`")
            }
        }
    }

    /**
     * Nothing extra runs after the tables are created; all initial schema work happens in
     * `createAllTables`.
     */
    override fun onCreate(connection: SQLiteConnection) {
    }

    /**
     * Runs for each opened connection. The app database branch first turns on foreign-key
     * enforcement, then hands the connection to its database object.
     */
    override fun onOpen(connection: SQLiteConnection) {
        when (variant) {
            0 -> {
                connection.execSQL("PRAGMA foreign_keys = ON")
                (database as AppDatabase_Impl).onConnectionOpened(connection)
            }
            else -> {
                (database as FraudScanDatabase_Impl).onConnectionOpened(connection)
            }
        }
    }

    /**
     * No preparation runs before migrations, for either variant.
     */
    override fun onPreMigrate(connection: SQLiteConnection) {
    }

    /**
     * Runs after migrations for both variants, so it is not branched on `variant`.
     */
    override fun onPostMigrate(connection: SQLiteConnection) {
        // Removes leftover FTS sync triggers that Room keeps for full-text tables. Neither schema
        // defines an FTS table, so there may be none to drop.
        dropFtsSyncTriggers(connection)
    }

    /**
     * Checks every entity table against the schema described in this file, in a fixed order. It
     * returns a failure for the first table that differs, with an Expected/Found message, and
     * returns success only after all tables of the variant match.
     */
    override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        when (variant) {
            0 -> {
                // Keyed by column name, so the order of the `put` calls does not affect the
                // comparison.
                val _columnsChatMessages: MutableMap<String, TableInfo.Column> = mutableMapOf()
                // Arguments are name, declared type, NOT NULL flag, position in the primary key (1
                // here, 0 for non-key columns), and default value (null means no DEFAULT clause).
                // Here `id` is TEXT, NOT NULL, first key column, with no default, matching the
                // CREATE statement.
                _columnsChatMessages.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
                _columnsChatMessages.put("message", TableInfo.Column("message", "TEXT", true, 0, null, 1))
                _columnsChatMessages.put("isUser", TableInfo.Column("isUser", "INTEGER", true, 0, null, 1))
                // `false` matches a TEXT column declared without NOT NULL. If the DDL gained NOT
                // NULL but this flag stayed false, every fresh database would fail validation.
                _columnsChatMessages.put("citations", TableInfo.Column("citations", "TEXT", false, 0, null, 1))
                _columnsChatMessages.put("images", TableInfo.Column("images", "TEXT", false, 0, null, 1))
                _columnsChatMessages.put("videos", TableInfo.Column("videos", "TEXT", false, 0, null, 1))
                _columnsChatMessages.put("relatedQuestions", TableInfo.Column("relatedQuestions", "TEXT", false, 0, null, 1))
                _columnsChatMessages.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1))
                _columnsChatMessages.put("isWelcomeMessage", TableInfo.Column("isWelcomeMessage", "INTEGER", true, 0, null, 1))
                _columnsChatMessages.put("tool", TableInfo.Column("tool", "TEXT", false, 0, null, 1))
                _columnsChatMessages.put("isError", TableInfo.Column("isError", "INTEGER", true, 0, null, 1))
                _columnsChatMessages.put("fromVoiceMode", TableInfo.Column("fromVoiceMode", "INTEGER", true, 0, null, 1))
                _columnsChatMessages.put("websiteMetaData", TableInfo.Column("websiteMetaData", "TEXT", false, 0, null, 1))
                _columnsChatMessages.put("isSecurityMessage", TableInfo.Column("isSecurityMessage", "INTEGER", true, 0, null, 1))
                _columnsChatMessages.put("server", TableInfo.Column("server", "TEXT", false, 0, null, 1))
                _columnsChatMessages.put("serverCategory", TableInfo.Column("serverCategory", "TEXT", false, 0, null, 1))
                _columnsChatMessages.put("userInputMode", TableInfo.Column("userInputMode", "TEXT", true, 0, null, 1))
                _columnsChatMessages.put("maliciousUrlCheckResponse", TableInfo.Column("maliciousUrlCheckResponse", "TEXT", false, 0, null, 1))
                // Empty sets mean the table must have no foreign keys and no named indexes on
                // disk; adding either to the DDL without adding it here breaks validation.
                val _foreignKeysChatMessages: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesChatMessages: MutableSet<TableInfo.Index> = mutableSetOf()
                // Expected layout built only from the maps above.
                val _infoChatMessages: TableInfo = TableInfo("chat_messages", _columnsChatMessages, _foreignKeysChatMessages, _indicesChatMessages)
                // Reads the actual columns, foreign keys and indexes from the open connection
                // through SQLite's schema queries.
                val _existingChatMessages: TableInfo = TableInfo.read(connection, "chat_messages")
                // `TableInfo` equality compares name, columns, foreign keys and indexes. A single
                // differing nullability, type or key position makes this branch return.
                if (!_infoChatMessages.equals(_existingChatMessages)) {
                    // A `false` result tells Room the schema is invalid. The message names the
                    // table and its entity class, then prints the expected and found layouts for
                    // debugging.
                    return RoomOpenDelegate.ValidationResult(false, ("""
                        |chat_messages(com.mirera.data.local.entity.ChatMessageEntity).
                        | Expected:
                        |""".trimMargin() + _infoChatMessages + """
                        |
                        | Found:
                        |""".trimMargin() + _existingChatMessages))
                }
                // Same check for `events`. `id` is the only primary-key column, at position 1.
                val _columnsEvents: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsEvents.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsEvents.put("eventName", TableInfo.Column("eventName", "TEXT", true, 0, null, 1))
                _columnsEvents.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1))
                _columnsEvents.put("parameters", TableInfo.Column("parameters", "TEXT", false, 0, null, 1))
                _columnsEvents.put("category", TableInfo.Column("category", "TEXT", true, 0, null, 1))
                // Nullable, matching the DDL. No foreign key is expected for this column.
                _columnsEvents.put("sessionId", TableInfo.Column("sessionId", "TEXT", false, 0, null, 1))
                val _foreignKeysEvents: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesEvents: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoEvents: TableInfo = TableInfo("events", _columnsEvents, _foreignKeysEvents, _indicesEvents)
                val _existingEvents: TableInfo = TableInfo.read(connection, "events")
                if (!_infoEvents.equals(_existingEvents)) {
                    return RoomOpenDelegate.ValidationResult(false, ("""
                        |events(com.mirera.data.local.entity.EventEntity).
                        | Expected:
                        |""".trimMargin() + _infoEvents + """
                        |
                        | Found:
                        |""".trimMargin() + _existingEvents))
                }
                // The `sessions` check. Its foreign-key set stays empty, since the key is declared
                // on the child table.
                val _columnsSessions: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsSessions.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
                _columnsSessions.put("sessionType", TableInfo.Column("sessionType", "TEXT", true, 0, null, 1))
                _columnsSessions.put("startTime", TableInfo.Column("startTime", "INTEGER", true, 0, null, 1))
                _columnsSessions.put("endTime", TableInfo.Column("endTime", "INTEGER", false, 0, null, 1))
                _columnsSessions.put("duration", TableInfo.Column("duration", "INTEGER", false, 0, null, 1))
                _columnsSessions.put("isActive", TableInfo.Column("isActive", "INTEGER", true, 0, null, 1))
                _columnsSessions.put("totalDataUp", TableInfo.Column("totalDataUp", "INTEGER", true, 0, null, 1))
                _columnsSessions.put("totalDataDown", TableInfo.Column("totalDataDown", "INTEGER", true, 0, null, 1))
                _columnsSessions.put("serverSwitchCount", TableInfo.Column("serverSwitchCount", "INTEGER", true, 0, null, 1))
                _columnsSessions.put("parentAppSessionId", TableInfo.Column("parentAppSessionId", "TEXT", false, 0, null, 1))
                // Both parent-session id columns are nullable TEXT with no foreign keys.
                _columnsSessions.put("parentHomeSessionId", TableInfo.Column("parentHomeSessionId", "TEXT", false, 0, null, 1))
                val _foreignKeysSessions: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesSessions: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoSessions: TableInfo = TableInfo("sessions", _columnsSessions, _foreignKeysSessions, _indicesSessions)
                val _existingSessions: TableInfo = TableInfo.read(connection, "sessions")
                if (!_infoSessions.equals(_existingSessions)) {
                    return RoomOpenDelegate.ValidationResult(false, ("""
                        |sessions(com.mirera.data.local.entity.SessionEntity).
                        | Expected:
                        |""".trimMargin() + _infoSessions + """
                        |
                        | Found:
                        |""".trimMargin() + _existingSessions))
                }
                // The `server_connections` check, the only table in the app database with both a
                // foreign key and an index.
                val _columnsServerConnections: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsServerConnections.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
                _columnsServerConnections.put("sessionId", TableInfo.Column("sessionId", "TEXT", true, 0, null, 1))
                _columnsServerConnections.put("serverId", TableInfo.Column("serverId", "TEXT", true, 0, null, 1))
                _columnsServerConnections.put("serverName", TableInfo.Column("serverName", "TEXT", true, 0, null, 1))
                _columnsServerConnections.put("serverFlag", TableInfo.Column("serverFlag", "TEXT", false, 0, null, 1))
                _columnsServerConnections.put("serverUrl", TableInfo.Column("serverUrl", "TEXT", true, 0, null, 1))
                _columnsServerConnections.put("serverCategory", TableInfo.Column("serverCategory", "TEXT", false, 0, null, 1))
                _columnsServerConnections.put("connectionStartTime", TableInfo.Column("connectionStartTime", "INTEGER", true, 0, null, 1))
                _columnsServerConnections.put("connectionEndTime", TableInfo.Column("connectionEndTime", "INTEGER", false, 0, null, 1))
                _columnsServerConnections.put("connectionDuration", TableInfo.Column("connectionDuration", "INTEGER", false, 0, null, 1))
                _columnsServerConnections.put("dataUp", TableInfo.Column("dataUp", "INTEGER", true, 0, null, 1))
                _columnsServerConnections.put("dataDown", TableInfo.Column("dataDown", "INTEGER", true, 0, null, 1))
                _columnsServerConnections.put("connectionStatus", TableInfo.Column("connectionStatus", "TEXT", true, 0, null, 1))
                _columnsServerConnections.put("disconnectReason", TableInfo.Column("disconnectReason", "TEXT", false, 0, null, 1))
                _columnsServerConnections.put("adBlockType", TableInfo.Column("adBlockType", "TEXT", false, 0, null, 1))
                val _foreignKeysServerConnections: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                // Arguments are the referenced table, the ON DELETE action, the ON UPDATE action,
                // the local columns and the referenced columns. They must mirror the FOREIGN KEY
                // clause in `createAllTables` exactly, including CASCADE and NO ACTION.
                _foreignKeysServerConnections.add(TableInfo.ForeignKey("sessions", "CASCADE", "NO ACTION", listOf("sessionId"), listOf("id")))
                val _indicesServerConnections: MutableSet<TableInfo.Index> = mutableSetOf()
                // Non-unique, single column, ascending order. The order list needs one entry per
                // indexed column.
                _indicesServerConnections.add(TableInfo.Index("index_server_connections_sessionId", false, listOf("sessionId"), listOf("ASC")))
                val _infoServerConnections: TableInfo = TableInfo("server_connections", _columnsServerConnections, _foreignKeysServerConnections, _indicesServerConnections)
                val _existingServerConnections: TableInfo = TableInfo.read(connection, "server_connections")
                // A missing index or a changed cascade action on disk shows up here even when all
                // the columns match.
                if (!_infoServerConnections.equals(_existingServerConnections)) {
                    return RoomOpenDelegate.ValidationResult(false, ("""
                        |server_connections(com.mirera.data.local.entity.ServerConnectionEntity).
                        | Expected:
                        |""".trimMargin() + _infoServerConnections + """
                        |
                        | Found:
                        |""".trimMargin() + _existingServerConnections))
                }
                // The `firestore_logs` check. `success` is an INTEGER NOT NULL column, while
                // `data` and `error` may be null.
                val _columnsFirestoreLogs: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsFirestoreLogs.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsFirestoreLogs.put("firestoreAction", TableInfo.Column("firestoreAction", "TEXT", true, 0, null, 1))
                _columnsFirestoreLogs.put("documentPath", TableInfo.Column("documentPath", "TEXT", true, 0, null, 1))
                _columnsFirestoreLogs.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1))
                _columnsFirestoreLogs.put("success", TableInfo.Column("success", "INTEGER", true, 0, null, 1))
                _columnsFirestoreLogs.put("data", TableInfo.Column("data", "TEXT", false, 0, null, 1))
                _columnsFirestoreLogs.put("error", TableInfo.Column("error", "TEXT", false, 0, null, 1))
                val _foreignKeysFirestoreLogs: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesFirestoreLogs: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoFirestoreLogs: TableInfo = TableInfo("firestore_logs", _columnsFirestoreLogs, _foreignKeysFirestoreLogs, _indicesFirestoreLogs)
                val _existingFirestoreLogs: TableInfo = TableInfo.read(connection, "firestore_logs")
                if (!_infoFirestoreLogs.equals(_existingFirestoreLogs)) {
                    return RoomOpenDelegate.ValidationResult(false, ("""
                        |firestore_logs(com.mirera.data.local.entity.FirestoreLogEntity).
                        | Expected:
                        |""".trimMargin() + _infoFirestoreLogs + """
                        |
                        | Found:
                        |""".trimMargin() + _existingFirestoreLogs))
                }
                // The `vpn_connection_attempts` check. The expected columns match the DDL, with
                // nullable `endTime`, `latencyMs` and `failureReason`.
                val _columnsVpnConnectionAttempts: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsVpnConnectionAttempts.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsVpnConnectionAttempts.put("sessionId", TableInfo.Column("sessionId", "TEXT", true, 0, null, 1))
                _columnsVpnConnectionAttempts.put("attemptNumber", TableInfo.Column("attemptNumber", "INTEGER", true, 0, null, 1))
                _columnsVpnConnectionAttempts.put("startTime", TableInfo.Column("startTime", "INTEGER", true, 0, null, 1))
                _columnsVpnConnectionAttempts.put("endTime", TableInfo.Column("endTime", "INTEGER", false, 0, null, 1))
                _columnsVpnConnectionAttempts.put("result", TableInfo.Column("result", "TEXT", true, 0, null, 1))
                _columnsVpnConnectionAttempts.put("latencyMs", TableInfo.Column("latencyMs", "INTEGER", false, 0, null, 1))
                _columnsVpnConnectionAttempts.put("serverUrl", TableInfo.Column("serverUrl", "TEXT", true, 0, null, 1))
                _columnsVpnConnectionAttempts.put("serverName", TableInfo.Column("serverName", "TEXT", true, 0, null, 1))
                _columnsVpnConnectionAttempts.put("contextInfo", TableInfo.Column("contextInfo", "TEXT", true, 0, null, 1))
                _columnsVpnConnectionAttempts.put("failureReason", TableInfo.Column("failureReason", "TEXT", false, 0, null, 1))
                // `date` is NOT NULL TEXT here but not a key, unlike in `vpn_performance_summary`.
                _columnsVpnConnectionAttempts.put("date", TableInfo.Column("date", "TEXT", true, 0, null, 1))
                val _foreignKeysVpnConnectionAttempts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesVpnConnectionAttempts: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoVpnConnectionAttempts: TableInfo = TableInfo("vpn_connection_attempts", _columnsVpnConnectionAttempts, _foreignKeysVpnConnectionAttempts, _indicesVpnConnectionAttempts)
                val _existingVpnConnectionAttempts: TableInfo = TableInfo.read(connection, "vpn_connection_attempts")
                if (!_infoVpnConnectionAttempts.equals(_existingVpnConnectionAttempts)) {
                    return RoomOpenDelegate.ValidationResult(false, ("""
                        |vpn_connection_attempts(com.mirera.data.local.entity.VpnConnectionAttemptEntity).
                        | Expected:
                        |""".trimMargin() + _infoVpnConnectionAttempts + """
                        |
                        | Found:
                        |""".trimMargin() + _existingVpnConnectionAttempts))
                }
                // The `vpn_performance_summary` check.
                val _columnsVpnPerformanceSummary: MutableMap<String, TableInfo.Column> = mutableMapOf()
                // Primary-key position 1 on `date` reflects the TEXT key in the DDL; there is no
                // integer id in this table.
                _columnsVpnPerformanceSummary.put("date", TableInfo.Column("date", "TEXT", true, 1, null, 1))
                _columnsVpnPerformanceSummary.put("totalSessions", TableInfo.Column("totalSessions", "INTEGER", true, 0, null, 1))
                _columnsVpnPerformanceSummary.put("successfulSessions", TableInfo.Column("successfulSessions", "INTEGER", true, 0, null, 1))
                _columnsVpnPerformanceSummary.put("firstAttemptSuccesses", TableInfo.Column("firstAttemptSuccesses", "INTEGER", true, 0, null, 1))
                _columnsVpnPerformanceSummary.put("totalAttempts", TableInfo.Column("totalAttempts", "INTEGER", true, 0, null, 1))
                _columnsVpnPerformanceSummary.put("successfulAttempts", TableInfo.Column("successfulAttempts", "INTEGER", true, 0, null, 1))
                _columnsVpnPerformanceSummary.put("averageLatencyMs", TableInfo.Column("averageLatencyMs", "INTEGER", true, 0, null, 1))
                // Declared type REAL must match exactly. Declaring it INTEGER on either side would
                // fail the comparison.
                _columnsVpnPerformanceSummary.put("averageAttemptsPerSession", TableInfo.Column("averageAttemptsPerSession", "REAL", true, 0, null, 1))
                _columnsVpnPerformanceSummary.put("mostCommonFailure", TableInfo.Column("mostCommonFailure", "TEXT", false, 0, null, 1))
                _columnsVpnPerformanceSummary.put("timeoutCount", TableInfo.Column("timeoutCount", "INTEGER", true, 0, null, 1))
                _columnsVpnPerformanceSummary.put("permissionDeniedCount", TableInfo.Column("permissionDeniedCount", "INTEGER", true, 0, null, 1))
                _columnsVpnPerformanceSummary.put("networkErrorCount", TableInfo.Column("networkErrorCount", "INTEGER", true, 0, null, 1))
                _columnsVpnPerformanceSummary.put("adCancelledCount", TableInfo.Column("adCancelledCount", "INTEGER", true, 0, null, 1))
                _columnsVpnPerformanceSummary.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1))
                val _foreignKeysVpnPerformanceSummary: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesVpnPerformanceSummary: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoVpnPerformanceSummary: TableInfo = TableInfo("vpn_performance_summary", _columnsVpnPerformanceSummary, _foreignKeysVpnPerformanceSummary, _indicesVpnPerformanceSummary)
                val _existingVpnPerformanceSummary: TableInfo = TableInfo.read(connection, "vpn_performance_summary")
                if (!_infoVpnPerformanceSummary.equals(_existingVpnPerformanceSummary)) {
                    return RoomOpenDelegate.ValidationResult(false, ("""
                        |vpn_performance_summary(com.mirera.data.local.entity.VpnPerformanceSummaryEntity).
                        | Expected:
                        |""".trimMargin() + _infoVpnPerformanceSummary + """
                        |
                        | Found:
                        |""".trimMargin() + _existingVpnPerformanceSummary))
                }
                // The `socket_session_logs` check. Every column except `id` is NOT NULL.
                val _columnsSocketSessionLogs: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsSocketSessionLogs.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsSocketSessionLogs.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1))
                _columnsSocketSessionLogs.put("sessionType", TableInfo.Column("sessionType", "TEXT", true, 0, null, 1))
                _columnsSocketSessionLogs.put("direction", TableInfo.Column("direction", "TEXT", true, 0, null, 1))
                _columnsSocketSessionLogs.put("eventType", TableInfo.Column("eventType", "TEXT", true, 0, null, 1))
                _columnsSocketSessionLogs.put("content", TableInfo.Column("content", "TEXT", true, 0, null, 1))
                _columnsSocketSessionLogs.put("isError", TableInfo.Column("isError", "INTEGER", true, 0, null, 1))
                val _foreignKeysSocketSessionLogs: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesSocketSessionLogs: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoSocketSessionLogs: TableInfo = TableInfo("socket_session_logs", _columnsSocketSessionLogs, _foreignKeysSocketSessionLogs, _indicesSocketSessionLogs)
                val _existingSocketSessionLogs: TableInfo = TableInfo.read(connection, "socket_session_logs")
                if (!_infoSocketSessionLogs.equals(_existingSocketSessionLogs)) {
                    return RoomOpenDelegate.ValidationResult(false, ("""
                        |socket_session_logs(com.mirera.data.local.entity.SocketSessionLogEntity).
                        | Expected:
                        |""".trimMargin() + _infoSocketSessionLogs + """
                        |
                        | Found:
                        |""".trimMargin() + _existingSocketSessionLogs))
                }
                // The `child_profiles` check. `avatarIndex` and `voiceEnrolled` are stored as
                // INTEGER NOT NULL.
                val _columnsChildProfiles: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsChildProfiles.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsChildProfiles.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
                _columnsChildProfiles.put("avatarIndex", TableInfo.Column("avatarIndex", "INTEGER", true, 0, null, 1))
                _columnsChildProfiles.put("voiceEnrolled", TableInfo.Column("voiceEnrolled", "INTEGER", true, 0, null, 1))
                _columnsChildProfiles.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1))
                val _foreignKeysChildProfiles: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesChildProfiles: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoChildProfiles: TableInfo = TableInfo("child_profiles", _columnsChildProfiles, _foreignKeysChildProfiles, _indicesChildProfiles)
                val _existingChildProfiles: TableInfo = TableInfo.read(connection, "child_profiles")
                if (!_infoChildProfiles.equals(_existingChildProfiles)) {
                    return RoomOpenDelegate.ValidationResult(false, ("""
                        |child_profiles(com.mirera.data.local.entity.ChildProfileEntity).
                        | Expected:
                        |""".trimMargin() + _infoChildProfiles + """
                        |
                        | Found:
                        |""".trimMargin() + _existingChildProfiles))
                }
                // The `app_logs` check. It has the same shape as the other log tables, with an
                // AUTOINCREMENT id and no keys or indexes.
                val _columnsAppLogs: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsAppLogs.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsAppLogs.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1))
                _columnsAppLogs.put("level", TableInfo.Column("level", "TEXT", true, 0, null, 1))
                _columnsAppLogs.put("tag", TableInfo.Column("tag", "TEXT", true, 0, null, 1))
                _columnsAppLogs.put("message", TableInfo.Column("message", "TEXT", true, 0, null, 1))
                _columnsAppLogs.put("isSaved", TableInfo.Column("isSaved", "INTEGER", true, 0, null, 1))
                val _foreignKeysAppLogs: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesAppLogs: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoAppLogs: TableInfo = TableInfo("app_logs", _columnsAppLogs, _foreignKeysAppLogs, _indicesAppLogs)
                val _existingAppLogs: TableInfo = TableInfo.read(connection, "app_logs")
                if (!_infoAppLogs.equals(_existingAppLogs)) {
                    return RoomOpenDelegate.ValidationResult(false, ("""
                        |app_logs(com.mirera.data.local.entity.AppLogEntity).
                        | Expected:
                        |""".trimMargin() + _infoAppLogs + """
                        |
                        | Found:
                        |""".trimMargin() + _existingAppLogs))
                }
                // Last app-database table checked. A mismatch here still returns failure even
                // though every earlier table passed.
                val _columnsSecurityCheckRecord: MutableMap<String, TableInfo.Column> = mutableMapOf()
                // Position 1 matches `PRIMARY KEY(`id`)` declared without AUTOINCREMENT.
                _columnsSecurityCheckRecord.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsSecurityCheckRecord.put("connectionAttemptCount", TableInfo.Column("connectionAttemptCount", "INTEGER", true, 0, null, 1))
                _columnsSecurityCheckRecord.put("lastFullCheckTimestamp", TableInfo.Column("lastFullCheckTimestamp", "INTEGER", true, 0, null, 1))
                _columnsSecurityCheckRecord.put("lastFullCheckConnectionCount", TableInfo.Column("lastFullCheckConnectionCount", "INTEGER", true, 0, null, 1))
                _columnsSecurityCheckRecord.put("tamperingDetectedCount", TableInfo.Column("tamperingDetectedCount", "INTEGER", true, 0, null, 1))
                _columnsSecurityCheckRecord.put("isFlagged", TableInfo.Column("isFlagged", "INTEGER", true, 0, null, 1))
                _columnsSecurityCheckRecord.put("lastTamperingTimestamp", TableInfo.Column("lastTamperingTimestamp", "INTEGER", true, 0, null, 1))
                _columnsSecurityCheckRecord.put("lastUpdated", TableInfo.Column("lastUpdated", "INTEGER", true, 0, null, 1))
                val _foreignKeysSecurityCheckRecord: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesSecurityCheckRecord: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoSecurityCheckRecord: TableInfo = TableInfo("security_check_record", _columnsSecurityCheckRecord, _foreignKeysSecurityCheckRecord, _indicesSecurityCheckRecord)
                val _existingSecurityCheckRecord: TableInfo = TableInfo.read(connection, "security_check_record")
                if (!_infoSecurityCheckRecord.equals(_existingSecurityCheckRecord)) {
                    return RoomOpenDelegate.ValidationResult(false, ("""
                        |security_check_record(com.mirera.data.local.entity.SecurityCheckRecordEntity).
                        | Expected:
                        |""".trimMargin() + _infoSecurityCheckRecord + """
                        |
                        | Found:
                        |""".trimMargin() + _existingSecurityCheckRecord))
                }
                // Reached only when all eleven tables matched, so the error message is null.
                return RoomOpenDelegate.ValidationResult(true, null)
            }
            else -> {
                // The fraud scan database has a single table to compare.
                val _columnsFraudScans: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsFraudScans.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsFraudScans.put("url", TableInfo.Column("url", "TEXT", true, 0, null, 1))
                _columnsFraudScans.put("domain", TableInfo.Column("domain", "TEXT", true, 0, null, 1))
                _columnsFraudScans.put("source", TableInfo.Column("source", "TEXT", true, 0, null, 1))
                _columnsFraudScans.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1))
                _columnsFraudScans.put("status", TableInfo.Column("status", "TEXT", true, 0, null, 1))
                val _foreignKeysFraudScans: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesFraudScans: MutableSet<TableInfo.Index> = mutableSetOf()
                // Expected to match `index_fraud_scans_domain` from the DDL: non-unique, on
                // `domain` ascending.
                _indicesFraudScans.add(TableInfo.Index("index_fraud_scans_domain", false, listOf("domain"), listOf("ASC")))
                // Two columns need two order entries, `ASC` and `ASC`. Swapping `url` and
                // `timestamp` would describe a different index and fail validation.
                _indicesFraudScans.add(TableInfo.Index("index_fraud_scans_url_timestamp", false, listOf("url", "timestamp"), listOf("ASC", "ASC")))
                val _infoFraudScans: TableInfo = TableInfo("fraud_scans", _columnsFraudScans, _foreignKeysFraudScans, _indicesFraudScans)
                val _existingFraudScans: TableInfo = TableInfo.read(connection, "fraud_scans")
                // Any difference in the columns or in either index returns a failure naming
                // `fraud_scans`.
                if (!_infoFraudScans.equals(_existingFraudScans)) {
                    return RoomOpenDelegate.ValidationResult(false, ("""
                        |fraud_scans(com.mirera.vgep.data.fraud.FraudScanEntity).
                        | Expected:
                        |""".trimMargin() + _infoFraudScans + """
                        |
                        | Found:
                        |""".trimMargin() + _existingFraudScans))
                }
                // Success for the fraud scan variant, returned only after `fraud_scans` matched.
                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }
    }
}
