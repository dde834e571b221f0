/*
 * An immutable holder for one setting string.
 */
package com.mirera.domain.model;

/**
 * What the VPN does after a failed handshake, from the remote "VpnConfiguration":
 * "SWITCH_SERVER", "RETRY" or "NONE" (the default).
 */
public final class HandShakeFailed {
    private final String on_handshake_failed;

    /**
     * Delegates to the one-argument constructor, so an instance built without a value holds "NONE"
     * rather than null.
     */
    public HandShakeFailed() {
        this("NONE");
    }

    public HandShakeFailed(String on_handshake_failed) {
        this.on_handshake_failed = on_handshake_failed;
    }

    public String getOn_handshake_failed() {
        return on_handshake_failed;
    }
}
