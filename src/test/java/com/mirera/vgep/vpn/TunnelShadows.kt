/*
 * Robolectric shadows that let VpnService work in a JVM test. The builder shadow skips app checks,
 * parses DNS strings into addresses and gives a pipe end from establish. The descriptor shadow
 * returns the descriptor's number. Tests turn both on through @Config.
 */
package com.mirera.vgep.vpn

import android.net.VpnService
import android.os.ParcelFileDescriptor
import java.net.InetAddress
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowParcelFileDescriptor

/**
 * The platform's VPN interface for Robolectric, which has none: `establish()` gives one end of a
 * pipe for the tunnel engine, numeric addresses are parsed by the JVM, and the apps named on the
 * builder need not be installed.
 */
@Implements(VpnService.Builder::class)
class ShadowVpnServiceBuilder {
    @RealObject
    lateinit var builder: VpnService.Builder

    @Implementation
    protected fun verifyApp(packageName: String) {}

    @Implementation
    protected fun addDnsServer(address: String): VpnService.Builder = builder.addDnsServer(InetAddress.getByName(address))

    @Implementation
    protected fun establish(): ParcelFileDescriptor = ParcelFileDescriptor.createPipe()[0]
}

/** Hands the tunnel descriptor's number to the engine, as the platform's `detachFd` does. */
@Implements(ParcelFileDescriptor::class)
class ShadowTunDescriptor : ShadowParcelFileDescriptor() {
    @Implementation
    protected fun detachFd(): Int = getFd()
}
