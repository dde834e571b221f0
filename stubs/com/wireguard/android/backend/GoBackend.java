// Stands in for the app's WireGuard GoBackend (com.wireguard.android:tunnel is not served by the
// registry, and its JNI engine cannot load on the JVM): the engine calls keep the tunnel in
// stubs.tunnel.TunnelDevice and open no real tunnel.
package com.wireguard.android.backend;

import android.content.Context;

import stubs.tunnel.TunnelDevice;

public final class GoBackend {
    public GoBackend(Context context) {}

    public String getVersion() {
        // The real backend asks the native engine for its version; this stub always returns this
        // fixed text.
        return "stand-in";
    }

    public static int wgTurnOn(String ifName, int tunFd, String settings) {
        return TunnelDevice.turnOn(ifName, tunFd, settings);
    }

    public static void wgTurnOff(int handle) {
        TunnelDevice.turnOff(handle);
    }

    /** No socket is opened, so there is none to protect: -1, as the engine answers then. */
    public static int wgGetSocketV4(int handle) {
        return -1;
    }

    public static int wgGetSocketV6(int handle) {
        return -1;
    }

    public static String wgGetConfig(int handle) {
        return TunnelDevice.dump(handle, false);
    }
}
