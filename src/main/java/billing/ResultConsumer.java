/*
 * Routes a BillingResult to one of two targets by taskType: type 0 calls the product details
 * listener with the result, and any other type passes the result to an analytics logger.
 */
package billing;

import java.util.ArrayList;
import java.util.function.Consumer;

public final class ResultConsumer implements Consumer {
    public final int taskType;
    public final Object target;

    public ResultConsumer(Object target, int taskType) {
        this.taskType = taskType;
        this.target = target;
    }

    @Override
    public final void accept(Object arg) {
        switch (this.taskType) {
            case 0: {
                BillingResult result = (BillingResult) arg;
                // A fresh empty list is passed on each call, so no products accompany the result.
                ArrayList list = new ArrayList();
                ((ProductDetailsListener) this.target).onProductDetails(result, list);
                return;
            }
            default: {
                ((AnalyticsLogger) this.target).log(((BillingResult) arg));
                return;
            }
        }
    }
}
