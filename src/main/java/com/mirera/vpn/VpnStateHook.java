/*
 * Declares no members, so implementing it requires no methods.
 */
package com.mirera.vpn;

public interface VpnStateHook {
}
