/*
 * Room database exposing one scan DAO plus a shared migration from schema version 1 to 2.
 */
package com.mirera.vgep.data.fraud;

import androidx.room.RoomDatabase;

import app.fraud2.FraudScanDao;
import app.fraud2.FraudScanMigration;

public abstract class FraudScanDatabase extends RoomDatabase {
  public static final FraudScanMigration MIGRATION_1_2 = new FraudScanMigration(1, 2);

  public abstract FraudScanDao scanDao();
}
