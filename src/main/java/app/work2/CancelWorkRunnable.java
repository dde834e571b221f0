/*
 * Stops all active work that matches one string. Id 0 looks the string up as a name in workname,
 * and any other id treats it as a tag in worktag. Each branch selects workspec ids whose state is
 * not 2, 3 or 5 and collects them into a list. It then closes the cursor and releases the
 * statement, and only after that calls stopWork on the processor for each id.
 */
package app.work2;

import android.database.Cursor;

import androidx.work.impl.WorkDatabase;

import app.credentials.async.RoomDatabase;
import app.credentials.async.SecurityCheckPolicy;
import app.query.WorkSpecDao;

import billing.SelectedServerStore;

import com.bumptech.glide.e_2;

import processing.Store2;

import java.util.ArrayList;

public final class CancelWorkRunnable implements Runnable {
    public final int id;
    public final WorkDatabase workDatabase;
    public final String name;
    public final Store2 processor;

    public CancelWorkRunnable(WorkDatabase workDatabase, String str, Store2 store2, int i) {
        this.id = i;
        this.workDatabase = workDatabase;
        this.name = str;
        this.processor = store2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.id;
        Store2 store2 = this.processor;
        String str = this.name;
        WorkDatabase workDatabase = this.workDatabase;
        switch (i) {
            case 0: {
                WorkSpecDao workSpecDao = workDatabase.D();
                SecurityCheckPolicy acquire = SecurityCheckPolicy.acquire(1, "SELECT id FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT work_spec_id FROM workname WHERE name=?)");
                acquire.bindString(1, str);
                RoomDatabase roomDatabase = workSpecDao.database;
                // Room check made before the query runs.
                roomDatabase.assertNotSuspendingTransaction();
                Cursor cursor = e_2.q0(roomDatabase, acquire);
                ArrayList arrayList;
                // The finally block closes the cursor and releases the acquired statement even if
                // reading a row throws.
                try {
                    // Sized to the row count; an empty result gives an empty list and no stopWork
                    // calls.
                    arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                    acquire.release();
                }
                // Stopping starts only after the cursor is closed, so no query resources stay open
                // while work is stopped.
                for (String str2 : (ArrayList<String>) arrayList) {
                    SelectedServerStore.stopWork(store2, str2);
                }
                return;
            }
            // Same steps as case 0 but filtered by tag; any id other than 0, e.g. 1 or 7, takes
            // this path.
            default: {
                WorkSpecDao workSpecDao2 = workDatabase.D();
                SecurityCheckPolicy acquire2 = SecurityCheckPolicy.acquire(1, "SELECT id FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT work_spec_id FROM worktag WHERE tag=?)");
                acquire2.bindString(1, str);
                RoomDatabase roomDatabase2 = workSpecDao2.database;
                roomDatabase2.assertNotSuspendingTransaction();
                Cursor cursor2 = e_2.q0(roomDatabase2, acquire2);
                ArrayList arrayList2;
                try {
                    arrayList2 = new ArrayList(cursor2.getCount());
                    while (cursor2.moveToNext()) {
                        arrayList2.add(cursor2.getString(0));
                    }
                } finally {
                    cursor2.close();
                    acquire2.release();
                }
                for (String str3 : (ArrayList<String>) arrayList2) {
                    SelectedServerStore.stopWork(store2, str3);
                }
                return;
            }
        }
    }
}
