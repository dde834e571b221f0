/*
 * Room database that hands out eleven DAO accessors and keeps one shared instance, built lazily by
 * getInstance with double-checked locking on the lock object. Callers fetch the instance once,
 * then reach each table through its DAO.
 */
package com.mirera.data.local.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.data.dao.AppLogDao;
import app.data.dao.ChatMessageDao;
import app.data.dao.ChildProfileDao;
import app.data.dao.EventDao;
import app.data.dao.FirestoreLogDao;
import app.data.dao.SecurityCheckDao;
import app.data.dao.ServerConnectionDao;
import app.data.dao.SessionDao;
import app.data.dao.SocketSessionLogDao;
import app.data.dao.VpnConnectionAttemptDao;
import app.data.dao.VpnPerformanceSummaryDao;

public abstract class AppDatabase extends RoomDatabase {

    public static final Object lock = new Object();
    /**
     * Volatile so that a thread reading a non-null value also sees the fully built database; it
     * stays null until the first getInstance call.
     */
    public static volatile AppDatabase instance = null;

    public abstract ChatMessageDao chatMessageDao();
    public abstract VpnPerformanceSummaryDao vpnPerformanceSummaryDao();
    public abstract VpnConnectionAttemptDao vpnConnectionAttemptDao();
    public abstract SessionDao sessionDao();
    public abstract SocketSessionLogDao socketSessionLogDao();
    public abstract EventDao eventDao();
    public abstract SecurityCheckDao securityCheckDao();
    public abstract ChildProfileDao childProfileDao();
    public abstract ServerConnectionDao serverConnectionDao();
    public abstract FirestoreLogDao firestoreLogDao();
    public abstract AppLogDao appLogDao();

    /**
     * The one database of the app, opened on first use from the application context.
     */
    public static AppDatabase getInstance(Context context) {
        // Reading the volatile field once into a local lets every call after the first skip the
        // lock.
        AppDatabase result = instance;
        if (result == null) {
            synchronized (lock) {
                // Checked again under the lock because another thread may have built the database
                // while this one waited.
                result = instance;
                if (result == null) {
                    // Using the application context keeps the database from holding on to a
                    // shorter-lived context passed in.
                    result = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "app_database").build();
                    instance = result;
                }
            }
        }
        return result;
    }
}
