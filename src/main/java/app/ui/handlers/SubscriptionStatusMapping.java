/*
 * Builds once, at class load, a table from SubscriptionStatus ordinals to the case numbers 1 to 4
 * used by switches over that enum.
 */
package app.ui.handlers;

import com.mirera.domain.model.SubscriptionStatus;

public abstract class SubscriptionStatusMapping {
    // Maps SubscriptionStatus ordinals to switch case labels.
    public static final int[] $SwitchMap$com$mirera$domain$model$SubscriptionStatus;

    static {
        int[] mapping = new int[SubscriptionStatus.values().length];
        // Each assignment is guarded: if a constant is missing at run time its NoSuchFieldError is
        // ignored and the remaining entries still get filled; any slot not set stays 0.
        try {
            mapping[SubscriptionStatus.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[SubscriptionStatus.ACTIVE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[SubscriptionStatus.CANCELED_ACTIVE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[SubscriptionStatus.EXPIRED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$mirera$domain$model$SubscriptionStatus = mapping;
    }
}
