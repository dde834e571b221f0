/*
 * Holds one private hook whose parameters pair an error with its request context and a
 * ConnectionCallback.
 */
package app.service;

import e6.ErrorInfo;
import g6.RequestContext;

public final class ErrorHandler {

    private final void onError(
            ErrorInfo error,
            RequestContext request,
            ConnectionCallback callback
    ) {
        throw null;
    }
}
