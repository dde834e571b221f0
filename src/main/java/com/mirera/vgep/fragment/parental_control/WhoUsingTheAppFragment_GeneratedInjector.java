/*
 * Declares the hook Hilt_WhoUsingTheAppFragment casts its component to before injecting.
 */
package com.mirera.vgep.fragment.parental_control;

public interface WhoUsingTheAppFragment_GeneratedInjector {
    void injectWhoUsingTheAppFragment(WhoUsingTheAppFragment whoUsingTheAppFragment);
}
