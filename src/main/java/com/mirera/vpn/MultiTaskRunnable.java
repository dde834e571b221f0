/*
 * Wraps one of five actions as a no-argument function, with three untyped arguments whose meaning
 * depends on kind. Kind 0 finishes an interstitial ad: it clears the loaded flag, tracks
 * completion and runs a callback. Kind 1 opens a database connection and either configures it or
 * runs first-time initialization behind a re-entry guard. Kinds 2 and 3 forward to
 * CertificatePinner.a and ConnectPlan.a, and any other kind records a worker's progress against
 * its work spec. Callers must pass arguments of the types the chosen kind casts to.
 */
package com.mirera.vpn;

import app.analytics.AnalyticsTracker;
import android.os.Bundle;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkDatabase_Impl;
import bundles.StringFormatter;
import com.mirera.domain.model.EventCategory;
import dbinit.DatabaseHolder;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import okhttp3.Address;
import okhttp3.CertificatePinner;
import okhttp3.Handshake;
import okhttp3.internal.connection.ConnectPlan;
import roomdb.Callback;
import roomdb.JournalMode;
import app.credentials.async.RoomDatabase;
import roomdb.SqlConfig;
import app.sqlite.SqlConnection;
import app.sqlite.SqlDriver;
import sqlutils.SqlUtils;
import workcore.Data;
import workcore.Logger;
import workcore.State;
import workmodel.BillingFlowParamsBuilder;
import workmodel.ProgressDao;
import workmodel.ProgressInsertion;
import workmodel.ProgressRecord;
import workmodel.WorkSpec;
import workupdates.ProgressUpdater;

import java.util.List;
import java.util.UUID;

// Runs one of several captured actions, chosen by kind.
public final class MultiTaskRunnable implements Function0 {
    /**
     * Untyped on purpose of the shared shape; a value of the wrong type for the kind fails with
     * ClassCastException only when invoke runs, not at construction.
     */
    public final Object arg0;
    public final Object arg1;
    public final Object arg2;
    public final int kind;

    public MultiTaskRunnable(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.arg0 = first;
        this.arg1 = second;
        this.arg2 = third;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Object third = this.arg2;
        Object second = this.arg1;
        Object first = this.arg0;
        switch (kind) {
            case 0:
                VpnAdController controller = (VpnAdController) first;
                Function0 callback = (Function0) second;
                String trigger = (String) third;
                // The flag is cleared before the callback, so code run by the callback already
                // sees interstitialLoaded as false.
                controller.interstitialLoaded = false;
                AnalyticsTracker tracker = controller.analytics;
                Bundle bundle = StringFormatter.bundleOf("ad_type", "interstitial", "trigger_source", trigger);
                bundle.putString("reward_period", "INTERSTITIAL_PERIOD");
                tracker.track("ad_completed", bundle, EventCategory.ADS);
                // Tracking happens before the callback, so the completion event is recorded even
                // if the callback throws; the debug log after it is then skipped.
                callback.invoke();
                com.bumptech.glide.f_2.logDebug(controller, "interstitial ad dismissed");
                return Unit.INSTANCE;
            case 1:
                DatabaseHolder holder = (DatabaseHolder) first;
                BillingFlowParamsBuilder builder = (BillingFlowParamsBuilder) second;
                String name = (String) third;
                // initializing guards against re-entry: if opening or initializing leads back here
                // while initialization is running, this throws instead of recursing.
                if (!holder.initializing) {
                    SqlConnection open = ((SqlDriver) builder.driver).open(name);
                    // With migrationRequired set, the connection only gets per-connection setup
                    // and the onOpen callback; otherwise it goes through runInitialization
                    // instead.
                    if (holder.migrationRequired) {
                        SqlConfig sqlConfig = (SqlConfig) holder.config;
                        if (sqlConfig.journalMode == JournalMode.WRITE_AHEAD_LOGGING) {
                            SqlUtils.execute(open, "PRAGMA synchronous = NORMAL");
                        } else {
                            SqlUtils.execute(open, "PRAGMA synchronous = FULL");
                        }
                        DatabaseHolder.configureConnection(open);
                        Callback callback2 = (Callback) holder.callback;
                        callback2.onOpen(open);
                    } else {
                        try {
                            // The flag is set just before initialization and cleared in finally,
                            // so an exception during initialization does not leave later calls
                            // rejected as recursive.
                            holder.initializing = true;
                            DatabaseHolder.runInitialization(holder, open);
                        } finally {
                            holder.initializing = false;
                        }
                    }
                    // Both branches return the opened connection to the caller; it is not closed
                    // here.
                    return open;
                } else {
                    throw new IllegalStateException("Recursive database initialization detected. Did you try to use the database instance during initialization? Maybe in one of the callbacks?");
                }
            case 2:
                // Kinds 2 and 3 pass their arguments through unchanged and return whatever the
                // target returns.
                return CertificatePinner.a((CertificatePinner) first, (List) second, (String) third);
            case 3:
                return ConnectPlan.a((CertificatePinner) first, (Handshake) second, (Address) third);
            default:
                ProgressUpdater updater = (ProgressUpdater) first;
                UUID id = (UUID) second;
                Data progress = (Data) third;
                // The string form of the id is the key for both the spec lookup and the stored
                // progress record.
                String uuid = id.toString();
                Logger logger = Logger.get();
                String tag = ProgressUpdater.TAG;
                logger.a(tag, "Updating progress for " + id + " (" + progress + ")");
                WorkDatabase database = updater.workDatabase;
                database.c();
                try {
                    WorkSpec spec = database.D().getWorkSpec(uuid);
                    // A spec that can't be found is treated as a caller error and thrown, not
                    // ignored; the catch below logs it and rethrows.
                    if (spec == null) {
                        throw new IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                    }
                    // Progress is written only while the spec is RUNNING; in any other state the
                    // update is logged and dropped, and the outer sequence still finishes
                    // normally.
                    if (spec.state == State.RUNNING) {
                        ProgressRecord record = new ProgressRecord(uuid, progress);
                        ProgressDao dao = database.C();
                        RoomDatabase roomDatabase = (WorkDatabase_Impl) dao.database;
                        roomDatabase.b();
                        roomDatabase.c();
                        try {
                            ((ProgressInsertion) dao.insertion).insert(record);
                            roomDatabase.w();
                        } finally {
                            // h() sits in finally so the inner sequence is closed even when the
                            // insert throws.
                            roomDatabase.h();
                        }
                    } else {
                        Logger.get().g(tag, "Ignoring setProgressAsync(...). WorkSpec (" + uuid + ") is not in a RUNNING state.");
                    }
                    database.w();
                } catch (Throwable error) {
                    try {
                        Logger.get().c(tag, "Error updating Worker progress", error);
                        throw error;
                    } finally {
                        database.h();
                    }
                }
                // On the success path h() is called here instead, so each path calls it exactly
                // once; this kind always returns null.
                database.h();
                return null;
        }
    }
}
