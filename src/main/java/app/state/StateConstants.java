/*
 * Holds five shared BillingEvent markers for call states and results, each built with its own name
 * and the same second argument 2.
 */
package app.state;

import billing.BillingEvent;

public abstract class StateConstants {
    public static final BillingEvent STATE_REG = new BillingEvent("STATE_REG", 2);
    public static final BillingEvent STATE_COMPLETED = new BillingEvent("STATE_COMPLETED", 2);
    public static final BillingEvent STATE_CANCELLED = new BillingEvent("STATE_CANCELLED", 2);
    public static final BillingEvent NO_RESULT = new BillingEvent("NO_RESULT", 2);
    public static final BillingEvent PARAM_CLAUSE_0 = new BillingEvent("PARAM_CLAUSE_0", 2);
}
