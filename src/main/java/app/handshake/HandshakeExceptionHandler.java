/*
 * A coroutine context element that logs coroutine failures under one fixed tag. Cancellations get
 * a short debug line and return early; any other throwable is logged at debug level with its
 * message and stack trace.
 */
package app.handshake;

import android.util.Log;

import kotlinx.coroutines.CoroutineExceptionHandler;

import java.util.concurrent.CancellationException;

/**
 * Logs failures thrown inside handshake monitoring coroutines.
 */
public final class HandshakeExceptionHandler extends kotlin.coroutines.AbstractCoroutineContextElement implements z_2 {
    public HandshakeExceptionHandler(kotlin.coroutines.CoroutineContext.Key key) {
        super(key);
    }

    @Override
    public final void handleException(kotlin.coroutines.CoroutineContext context, Throwable exception) {
        // Kotlin's coroutine CancellationException is this same java.util.concurrent type, so
        // ordinary cancellation takes this branch.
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
