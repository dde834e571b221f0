// Stands in for AmneziaWG's JNI engine entry points (libunified-vpn-go cannot load on the JVM): the
// engine calls keep the tunnel in stubs.tunnel.TunnelDevice and open no real tunnel.
package org.amnezia.awg;

import stubs.tunnel.TunnelDevice;

public final class GoBackend {
    private GoBackend() {}

    public static int awgTurnOn(String ifName, int tunFd, String settings) {
        return TunnelDevice.turnOn(ifName, tunFd, settings);
    }

    public static void awgTurnOff(int handle) {
        TunnelDevice.turnOff(handle);
    }

    /** No socket is opened, so there is none to protect: -1, as the engine answers then. */
    public static int awgGetSocketV4(int handle) {
        return -1;
    }

    public static int awgGetSocketV6(int handle) {
        return -1;
    }

    /** AmneziaWG's dump names peers by base64 key. */
    public static String awgGetConfig(int handle) {
        return TunnelDevice.dump(handle, true);
    }
}
