/*
 * Supplies one dependency to a HysteriaHandshakeMonitoringWorker on demand, working as a function
 * with no arguments that returns Any. The stored index picks the AppComponent getter. Each call
 * fetches AppEntryPoint again from the worker's application context and casts it to AppComponent,
 * so nothing is cached between invocations.
 */
package app.handshake

import app.injection.AppComponent
import com.mirera.vgep.handshake.HysteriaHandshakeMonitoringWorker
import dagger.hilt.android.EntryPointAccessors

// Index 0 provides the shared preferences, 1 the VPN server switch manager, any other the remote config
class HysteriaDependencyProvider(
    private val worker: HysteriaHandshakeMonitoringWorker,
    private val providerIndex: Int
) : () -> Any {
    
    override fun invoke(): Any {
        // Index 0 and 1 select fixed getters, and every other value, including a negative one,
        // lands in the else branch. The caller must cast the result to the matching type.
        return when (providerIndex) {
            0 -> {
                // If the entry point does not implement AppComponent, the cast below throws
                // ClassCastException from invoke.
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
