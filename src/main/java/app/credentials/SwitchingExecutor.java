/*
 * Runs tasks either on the calling thread or on a shared executor, chosen once by the mode set at
 * construction.
 */
package app.credentials;

import java.util.concurrent.Executor;

import tasks.ChatSessionDisconnectJob;

public final class SwitchingExecutor implements Executor {

    public final int mode;

    public SwitchingExecutor(int mode)

    {

        this.mode=mode;

    }

    @Override
    public final void execute(Runnable r) {
        // Mode 0 runs the task inline; any other value hands it to the executor held by the
        // ChatSessionDisconnectJob singleton's delegate.
        switch (mode) {
            case 0:
                r.run();
                break;
            default:
                ChatSessionDisconnectJob.getInstance().delegate.executor.execute(r);
                break;
        }
    }

}
