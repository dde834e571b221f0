package app.handshake;

import android.util.Log;

import fn.z_2;

import java.util.concurrent.CancellationException;

/**
 * Logs failures thrown inside handshake monitoring coroutines.
 */
public final class HandshakeExceptionHandler extends km.a_2 implements z_2 {
    public HandshakeExceptionHandler(km.g_2 key) {
        super(key);
    }

    @Override
    public final void handleException(km.h_2 context, Throwable exception) {
        // Cancellation is expected when tracking stops, so it is logged as a plain message without
        // a stack trace.
        if (exception instanceof CancellationException) {
            Log.d("Mirera/ui/HandShakeManager", "Handshake tracking was cancelled");
            return;
        }
        Log.d(
                "Mirera/ui/HandShakeManager",
                "Handshake operation failed: " + exception.getMessage(),
                exception);
    }
}
