/*
 * Supplies Room's hooks for the fraud scan database: a schema delegate opens the database, an
 * invalidation tracker watches only fraud_scans, and one DAO instance is handed out. No type
 * converters or auto-migrations are declared.
 */
package com.mirera.vgep.data.fraud

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import app.db.schema.DatabaseSchemaDelegate
import app.fraud2.FraudScanDao
import app.fraud2.FraudScanDaoImpl
import kotlin.reflect.KClass

/**
 * The implementation of [FraudScanDatabase] that Room finds by name: schema v2 from
 * [DatabaseSchemaDelegate] and the fraud_scans table.
 */
class FraudScanDatabase_Impl : FraudScanDatabase() {
    /**
     * Built on the first scanDao() call and reused after that. Kotlin's default lazy mode locks
     * that first build, so all threads share one instance.
     */
    private val _scanDao = lazy { FraudScanDaoImpl(this) }

    override fun createOpenDelegate(): RoomOpenDelegate = DatabaseSchemaDelegate(this)

    /**
     * Only fraud_scans is tracked, and the two empty maps add no extra table mappings.
     */
    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, mutableMapOf(), mutableMapOf(), "fraud_scans")

    override fun clearAllTables() {
        performClear(false, "fraud_scans")
    }

    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> =
        mapOf(FraudScanDao::class to emptyList())

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = emptySet()

    override fun createAutoMigrations(
        autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>
    ): List<Migration> = emptyList()

    /** Called by the open delegate once a connection is open, to start tracking table changes. */
    fun onConnectionOpened(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
    }

    override fun scanDao(): FraudScanDao = _scanDao.value
}
