/*
 * Holds the suspended state of Application.startup so that it can be resumed. The public fields
 * label, result, app, mainFlow and backupFlow are state that startup reads and writes across
 * suspensions. invokeSuspend stores the resumed value and calls startup again with this same
 * object.
 */
package app.injection;

import shared.backend.SharedQuickBackend;

import com.mirera.vgep.Application;

public final class AppSetupContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public int label;
    public Object result;
    public Application app;
    public SharedQuickBackend mainFlow;
    public SharedQuickBackend backupFlow;
    public final Application appInstance;

    public AppSetupContinuation(Application application, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        appInstance = application;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the continuation as resumed before re-entering startup
        label |= 0x80000000;
        return Application.startup(appInstance, this);
    }
}
