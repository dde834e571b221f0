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

    /**
     * The config with its [Interface] section's ExcludedApplications set to [apps] (an existing line
     * is replaced); null when the config has no [Interface] section.
     */
    fun addOrReplaceExcludedApplicationsInInterfaceSection(config: String, apps: List<String>): String? {
        val lines = config.lines().toMutableList()
        val start = lines.indexOfFirst { it.trim().equals("[Interface]", ignoreCase = true) }
        if (start < 0) return null
        var end = (start + 1 until lines.size).firstOrNull { lines[it].trim().startsWith("[") } ?: lines.size
        val entry = "ExcludedApplications = ${apps.joinToString(", ")}"
        val existing = (start + 1 until end).firstOrNull {
            lines[it].substringBefore('=').trim().equals("ExcludedApplications", ignoreCase = true)
        }
        if (existing != null) {
            lines[existing] = entry
        } else {
            // After the section's last non-blank line.
            while (end > start + 1 && lines[end - 1].isBlank()) end--
            lines.add(end, entry)
        }
        return lines.joinToString("\n")
    }

    companion object {
        private val staticBypassedHosts = listOf(
            "dev-mcp.sample-host.example",
            "mcp.sample-host.example"
        )
    }
}
