package com.mirera.data.local.database;

import tunnel.TunnelStateChange;

import androidx.room.RoomDatabase;

import app.data.dao.AppLogDao;
import app.data.dao.AppLogDao2;
import app.data.dao.ChatMessageDao;
import app.data.dao.ChildProfileDao;
import app.data.dao.LogQueryHolder;
import app.data.dao.SecurityCheckDao;
import app.data.dao.SessionDao;
import app.data.dao.SessionDao2;
import app.data.dao.SessionDatabase;
import app.data.dao.AttemptDao;
import app.data.dao.VpnAttemptDao;

/**
 * Room generates the concrete subclass; each abstract accessor returns a DAO implementation bound
 * to this database.
 */
public abstract class AppDatabase extends RoomDatabase {

    /**
     * Monitor object for synchronizing creation of the single instance.
     */
    public static final TunnelStateChange lock = new TunnelStateChange();
    /**
     * Volatile so a thread that reads a non-null instance also sees it fully constructed.
     */
    public static volatile AppDatabase instance = null;

    public abstract ChatMessageDao tutorialDao();
    public abstract LogQueryHolder tokenDao();
    public abstract AppLogDao cacheDao();
    public abstract SessionDatabase statsDao();
    public abstract AttemptDao settingsDao();
    public abstract SessionDao sessionDao();
    public abstract SecurityCheckDao subscriptionDao();
    public abstract ChildProfileDao serverDao();
    public abstract SessionDao2 profileDao();
    public abstract VpnAttemptDao userDao();
    public abstract AppLogDao2 referralDao();

}
