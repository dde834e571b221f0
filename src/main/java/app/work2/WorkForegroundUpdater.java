/*
 * Holds the foreground processor, the task executor and a work-spec DAO taken once from the
 * database at construction. The static block builds a WorkManager-prefixed log tag.
 */
package app.work2;

import androidx.work.impl.WorkDatabase;

import app.query.WorkSpecDao;

import executors.TaskExecutor;

import androidx.work.Logger;

import processing.ForegroundProcessor;

public final class WorkForegroundUpdater {
    public final ForegroundProcessor foregroundProcessor;
    public final TaskExecutor taskExecutor;
    public final WorkSpecDao workSpecDao;

    static {
        Logger.tagWithPrefix("WMFgUpdater");
    }

    public WorkForegroundUpdater(WorkDatabase workDatabase, ForegroundProcessor foregroundProcessor, TaskExecutor taskExecutor) {
        this.foregroundProcessor = foregroundProcessor;
        this.taskExecutor = taskExecutor;
        this.workSpecDao = workDatabase.D();
    }
}
