/*
 * Creates the two fraud_scans indices the entity declares, under Room's default index names so
 * schema validation matches; IF NOT EXISTS makes a rerun harmless.
 */
package app.fraud2

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class FraudScanMigration(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_fraud_scans_domain` ON `fraud_scans` (`domain`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_fraud_scans_url_timestamp` ON `fraud_scans` (`url`, `timestamp`)")
    }
}
