/*
 * Declares a closable, flushable byte destination that writes from a BillingFlowParamsBuilder.
 */
package app.dispatch;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public interface Sink extends Closeable, Flushable {
    /**
     * Narrows Closeable.close so callers need not handle IOException.
     */
    @Override
    void close();

    @Override
    void flush() throws IOException;

    HeaderFlags timeout();

    void write(BillingFlowParamsBuilder billingFlowParamsBuilder, long j);
}
