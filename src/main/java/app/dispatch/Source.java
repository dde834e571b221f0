/*
 * Declares a closable byte reader into a BillingFlowParamsBuilder.
 */
package app.dispatch;

import java.io.Closeable;

public interface Source extends Closeable {
    long read(BillingFlowParamsBuilder billingFlowParamsBuilder, long j);

    HeaderFlags timeout();
}
