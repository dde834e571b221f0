package app.vpn

import app.links.DownloadLinkHandler
import usecases.HandShakeManager

/**
 * Provides the bypass list for the VPN.
 * Combines runtime entries, static hosts and the bypassed domains.
 */
class BypassListProvider(
    private val getBypassedAppsUseCase: HandShakeManager,
    private val getBypassedDomainsUseCase: DownloadLinkHandler
) {
    // Entries added at runtime, guarded by [lock].
    private val bypassedApps = ArrayList<String>()
    
    private val lock = Any()

    /**
     * Order is runtime entries first, then static hosts, then stored domains. Duplicates are not
     * removed.
     */
    suspend fun getBypassedHosts(): List<String> {
        val domains = getBypassedDomainsUseCase.target.loadPreferences()
        
        // Copies under the lock so that later runtime additions cannot change the list being
        // returned.
        val runtimeApps = synchronized(lock) {
            bypassedApps.toList()
        }

        // Combine everything into the final list
        return runtimeApps + staticBypassedHosts + domains
    }

    companion object {
        private val staticBypassedHosts = listOf(
            "dev-mcp.sample-host.example",
            "mcp.sample-host.example"
        )
    }
}
