/*
 * Declares the hook Hilt_ParentalControlDashboardFragment casts its component to before injecting.
 */
package com.mirera.vgep.fragment.parental_control;

public interface ParentalControlDashboardFragment_GeneratedInjector {
    void injectParentalControlDashboardFragment(
        ParentalControlDashboardFragment parentalControlDashboardFragment);
}
