/*
 * Base for VPN state events, each carrying a name fixed at construction.
 */
package com.mirera.vpn;

public abstract class VpnEvent {
    public final String eventName;

    public VpnEvent(String name) {
        eventName = name;
    }
}
