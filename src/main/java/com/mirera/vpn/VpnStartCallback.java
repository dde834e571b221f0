/*
 * Handles the Boolean result of a VPN start. Every result is forwarded to the optional delegate;
 * on a connected result it also starts the AI timer for timerMinutes, passes the server name to
 * timerStarter, and finally sets the delegate as the connection manager's state listener. An
 * exception while starting is logged and reported to errorHandler instead of propagating, and a
 * false result triggers nothing beyond the delegate.
 */
package com.mirera.vpn;

import com.bumptech.glide.f_2;
import app.dispatch.DispatchFunction;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import app.viewmodel.TaskDispatcher;

public final class VpnStartCallback implements Function1 {
    public final Function1 delegate;
    /**
     * Used only as the first argument of the debug log calls below.
     */
    public final CoroutineScope logTag;
    public final VpnController controller;
    public final double timerMinutes;
    public final TaskDispatcher timerStarter;
    public final String serverName;
    public final DispatchFunction errorHandler;

    public VpnStartCallback(Function1 delegate, CoroutineScope logTag, VpnController controller, double timerMinutes, TaskDispatcher timerStarter, String serverName, DispatchFunction errorHandler) {
        this.delegate = delegate;
        this.logTag = logTag;
        this.controller = controller;
        this.timerMinutes = timerMinutes;
        this.timerStarter = timerStarter;
        this.serverName = serverName;
        this.errorHandler = errorHandler;
    }

    @Override
    public final Object invoke(Object value) {
        CoroutineScope logTag = this.logTag;
        VpnController controller = this.controller;
        double timerMinutes = this.timerMinutes;
        TaskDispatcher timerStarter = this.timerStarter;
        String serverName = this.serverName;
        DispatchFunction errorHandler = this.errorHandler;
        // The value must be a Boolean; anything else fails here, before the delegate is told.
        boolean isConnected = ((Boolean) value).booleanValue();
        Function1 delegate = this.delegate;
        // The delegate hears every result before any timer work, so a timer failure can't keep it
        // from being notified.
        if (delegate != null) {
            delegate.invoke(Boolean.valueOf(isConnected));
        }
        if (isConnected) {
            // timerStarter runs only if startTimer returned normally; an Exception from either is
            // logged and turned into a fixed message for errorHandler.
            try {
                f_2.logDebug(logTag, "Mirera/ui/VpnController VPN connected, starting AI timer for " + timerMinutes + " minutes");
                controller.aiVpnTimerManager.startTimer(timerMinutes);
                timerStarter.invoke(serverName);
            } catch (Exception e) {
                f_2.logDebug(logTag, "Mirera/ui/VpnController Failed to start AI timer: " + e.getMessage());
                errorHandler.invoke("Connected to server but failed to start timer");
            } finally {
                // Being in finally, the listener is set to the delegate whether or not the timer
                // started, and possibly to null; this happens only on a connected result.
                controller.getConnectionManager().setOnVpnStateChanged(delegate);
            }
        }
        return Unit.INSTANCE;
    }
}
