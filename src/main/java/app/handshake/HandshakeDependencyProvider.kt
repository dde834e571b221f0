/*
 * Resolves one dependency for a HandshakeMonitoringWorker from the application's Hilt graph each
 * time it is invoked, acting as a no-argument function that returns Any. The constructor index
 * picks which AppComponent getter is used. The entry point is looked up again from the worker's
 * application context on every call.
 */
package app.handshake

import app.injection.AppComponent
import com.mirera.vgep.handshake.HandshakeMonitoringWorker
import dagger.hilt.android.EntryPointAccessors

// Index 0 provides the shared preferences, 1 the VPN server switch manager, any other the remote config
class HandshakeDependencyProvider(
    private val worker: HandshakeMonitoringWorker, private val providerIndex: Int
) : () -> Any {
    
    override fun invoke(): Any {
        // Any index other than 0 or 1, negatives included, falls to the else branch. The caller
        // has to cast the Any result to the type it expects.
        return when (providerIndex) {
            0 -> {
                // The entry point is cast to AppComponent, so this throws ClassCastException if
                // the object returned for AppEntryPoint does not implement it.
                val entryPoint = EntryPointAccessors.fromApplication(
                    worker.context.applicationContext, 
                    AppEntryPoint::class.java
                )
                (entryPoint as AppComponent).sharedPreferenceManager.get()
            }
            1 -> {
                val entryPoint = EntryPointAccessors.fromApplication(
                    worker.context.applicationContext, 
                    AppEntryPoint::class.java
                )
                (entryPoint as AppComponent).vpnServerSwitchManager.get()
            }
            else -> {
                val entryPoint = EntryPointAccessors.fromApplication(
                    worker.context.applicationContext, 
                    AppEntryPoint::class.java
                )
                (entryPoint as AppComponent).remoteConfigManager.get()
            }
        }
    }
    
}
