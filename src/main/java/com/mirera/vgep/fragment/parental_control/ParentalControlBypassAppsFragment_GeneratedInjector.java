/*
 * Declares the hook Hilt_ParentalControlBypassAppsFragment casts its component to before
 * injecting.
 */
package com.mirera.vgep.fragment.parental_control;

public interface ParentalControlBypassAppsFragment_GeneratedInjector {
    void injectParentalControlBypassAppsFragment(
        ParentalControlBypassAppsFragment parentalControlBypassAppsFragment);
}
