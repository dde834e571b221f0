/*
 * Holds the work database and task executor used for progress updates, with a log tag built with
 * the WorkManager prefix.
 */
package app.work2;

import androidx.work.impl.WorkDatabase;

import executors.TaskExecutor;

import androidx.work.Logger;

public final class WorkProgressUpdater {
    public static final String tag = Logger.tagWithPrefix("WorkProgressUpdater");
    public final TaskExecutor taskExecutor;
    public final WorkDatabase workDatabase;

    public WorkProgressUpdater(WorkDatabase workDatabase, TaskExecutor taskExecutor) {
        this.workDatabase = workDatabase;
        this.taskExecutor = taskExecutor;
    }
}
