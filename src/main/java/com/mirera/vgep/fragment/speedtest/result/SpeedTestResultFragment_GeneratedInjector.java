/*
 * Component-side hook that Hilt_SpeedTestResultFragment casts its component to in order to inject
 * the fragment's fields.
 */
package com.mirera.vgep.fragment.speedtest.result;

public interface SpeedTestResultFragment_GeneratedInjector {
    void injectSpeedTestResultFragment(SpeedTestResultFragment speedTestResultFragment);
}
