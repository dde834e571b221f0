/*
 * Keeps the application context taken from the caller's context, a fresh ConnectionHelper, and a
 * connection state that starts null until something assigns it.
 */
package app.service;

import android.content.Context;

import e6.Scheduler;
import i6.ConnectionHelper;
import i6.Schedulers;

public final class ConnectionManager {
    public final ConnectionHelper helper;
    public final Context context;
    public ConnectionState connectionState;

    public ConnectionManager(Context context) {
        this.context = context.getApplicationContext();
        Scheduler scheduler = Schedulers.DEFAULT;
        this.connectionState = null;
        this.helper = new ConnectionHelper();
    }

}
