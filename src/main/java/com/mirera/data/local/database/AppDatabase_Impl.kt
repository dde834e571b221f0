/*
 * Wires the app's Room database together. createOpenDelegate hands Room a DatabaseSchemaDelegate
 * bound to this instance, which calls back into onConnectionOpened so the invalidation tracker
 * starts on the live connection. TABLES is the one list of table names that the tracker watches
 * and clearAllTables empties. Each DAO is built with this database on first request and then
 * reused. No type converters and no auto-migrations are declared.
 */
package com.mirera.data.local.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import app.data.dao.AppLogDao
import app.data.dao.ChatMessageDao
import app.data.dao.ChildProfileDao
import app.data.dao.ChildProfileDao2
import app.data.dao.EventDao
import app.data.dao.FirestoreLogDao
import app.data.dao.SecurityCheckDao
import app.data.dao.ServerConnectionDao
import app.data.dao.SessionDao
import app.data.dao.SocketSessionLogDao
import app.data.dao.VpnConnectionAttemptDao
import app.data.dao.VpnPerformanceSummaryDao
import app.db.schema.DatabaseSchemaDelegate
import kotlin.reflect.KClass

/**
 * The implementation of [AppDatabase] that Room finds by name: schema v35 from
 * [DatabaseSchemaDelegate], the tables it tracks, and one lazily made DAO of each type.
 */
class AppDatabase_Impl : AppDatabase() {
    /**
     * lazy's default mode is synchronized, so each DAO is constructed at most once, even if two
     * threads ask at the same time.
     */
    private val _chatMessageDao = lazy { ChatMessageDao(this) }
    private val _vpnPerformanceSummaryDao = lazy { VpnPerformanceSummaryDao(this) }
    private val _vpnConnectionAttemptDao = lazy { VpnConnectionAttemptDao(this) }
    private val _sessionDao = lazy { SessionDao(this) }
    private val _socketSessionLogDao = lazy { SocketSessionLogDao(this) }
    private val _eventDao = lazy { EventDao(this) }
    private val _securityCheckDao = lazy { SecurityCheckDao(this) }
    /**
     * Built as ChildProfileDao2 but returned from childProfileDao() as ChildProfileDao, which
     * compiles only because ChildProfileDao2 is a subtype of it.
     */
    private val _childProfileDao = lazy { ChildProfileDao2(this) }
    private val _serverConnectionDao = lazy { ServerConnectionDao(this) }
    private val _firestoreLogDao = lazy { FirestoreLogDao(this) }
    private val _appLogDao = lazy { AppLogDao(this) }

    override fun createOpenDelegate(): RoomOpenDelegate = DatabaseSchemaDelegate(this)

    /**
     * The two empty maps register no shadow tables and no views, so only the names in TABLES are
     * watched for changes.
     */
    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, mutableMapOf(), mutableMapOf(), *TABLES)

    override fun clearAllTables() {
        // A table added to the schema must also be added to TABLES, or it is neither cleared here
        // nor tracked for invalidation.
        performClear(true, *TABLES)
    }

    /**
     * Every DAO maps to an empty list, meaning none of them requires a type converter.
     */
    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> = mapOf(
        ChatMessageDao::class to emptyList(), VpnPerformanceSummaryDao::class to emptyList(),
        VpnConnectionAttemptDao::class to emptyList(), SessionDao::class to emptyList(),
        SocketSessionLogDao::class to emptyList(), EventDao::class to emptyList(),
        SecurityCheckDao::class to emptyList(), ChildProfileDao::class to emptyList(),
        ServerConnectionDao::class to emptyList(), FirestoreLogDao::class to emptyList(),
        AppLogDao::class to emptyList()
    )

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = emptySet()

    /**
     * No auto-migration specs are declared and none are built, so no schema change is migrated
     * automatically by this class.
     */
    override fun createAutoMigrations(
        autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>
    ): List<Migration> = emptyList()

    /** Called by the open delegate once a connection is open, to start tracking table changes. */
    fun onConnectionOpened(connection: SQLiteConnection) {
        // Hands the freshly opened connection to the invalidation tracker so it can begin watching
        // TABLES.
        internalInitInvalidationTracker(connection)
    }

    /**
     * Reading .value builds the DAO on the first call of each accessor; later calls return that
     * same object.
     */
    override fun chatMessageDao(): ChatMessageDao = _chatMessageDao.value
    override fun vpnPerformanceSummaryDao(): VpnPerformanceSummaryDao = _vpnPerformanceSummaryDao.value
    override fun vpnConnectionAttemptDao(): VpnConnectionAttemptDao = _vpnConnectionAttemptDao.value
    override fun sessionDao(): SessionDao = _sessionDao.value
    override fun socketSessionLogDao(): SocketSessionLogDao = _socketSessionLogDao.value
    override fun eventDao(): EventDao = _eventDao.value
    override fun securityCheckDao(): SecurityCheckDao = _securityCheckDao.value
    override fun childProfileDao(): ChildProfileDao = _childProfileDao.value
    override fun serverConnectionDao(): ServerConnectionDao = _serverConnectionDao.value
    override fun firestoreLogDao(): FirestoreLogDao = _firestoreLogDao.value
    override fun appLogDao(): AppLogDao = _appLogDao.value

    private companion object {
        /**
         * These strings must match the table names in the schema exactly, because the tracker and
         * performClear work by name.
         */
        val TABLES = arrayOf(
            "chat_messages", "events", "sessions", "server_connections", "firestore_logs",
            "vpn_connection_attempts", "vpn_performance_summary", "socket_session_logs",
            "child_profiles", "app_logs", "security_check_record"
        )
    }
}
