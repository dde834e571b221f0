/*
 * Turns a raw tunnel config text into the text actually used and packages it with device and
 * server details. buildConfig adds a keepalive line to the [Peer] section when none exists, writes
 * bypassed apps into the interface section, then rewrites every AllowedIPs line through
 * replaceAllowedIps. The server type and device ID are read from preferences and system settings
 * when buildConfig finishes.
 */
package app.tunnel.config

import android.content.Context
import android.provider.Settings
import android.util.Log
import repository.ServerRepository
import app.vpn.BypassListProvider
import com.mirera.data.local.prefs.SharedPreferenceManager

class TunnelConfigBuilder(
    private val context: Context,
    private val serverRepository: ServerRepository,
    private val preferenceManager: SharedPreferenceManager,
    private val configUtil: BypassListProvider
) {

    /**
     * Compares the stored category in lowercase: "salamander" and "tor" pass through, "amnezia"
     * becomes "default", and "sdwan" or "hysteria" become "hysteria". Any other category falls
     * back to the parental-control blocking category when it is set and not "default", otherwise
     * to the ad-blocker category as stored.
     */
    fun determineServerType(): String {
        // Check selected server category
        val serverCategory = preferenceManager.getSelectedServerCategory().lowercase()
        Log.d("Register_API", "=== DETERMINING SERVER TYPE ===")
        Log.d("Register_API", "Selected Server Category: ${preferenceManager.getSelectedServerCategory()}")
        Log.d("Register_API", "Selected Server Category (lowercase): $serverCategory")

        return when (serverCategory) {
            "salamander", "tor" -> {
                Log.d("Register_API", "SERVER TYPE DETERMINED: $serverCategory")
                serverCategory
            }
            "amnezia" -> {
                Log.d("Register_API", "SERVER TYPE DETERMINED: default")
                "default"
            }
            "sdwan", "hysteria" -> {
                Log.d("Register_API", "SERVER TYPE DETERMINED: $serverCategory")
                "hysteria"
            }
            else -> {
                // Check if parental control type is not "default"
                val parentalControlType = preferenceManager.getParentalControlBlockingCategory()
                if (parentalControlType != null && parentalControlType != "default") {
                    Log.d("Register_API", "SERVER TYPE DETERMINED: $parentalControlType (parental control type)")
                    parentalControlType
                } else {
                    // Default to ad blocker type
                    val defaultType = preferenceManager.getAdBlockerSelectedCategory()
                    Log.d("Register_API", "SERVER TYPE DETERMINED: $defaultType (ad blocker type)")
                    defaultType
                }
            }
        }.also {
            Log.d("Register_API", "FINAL SERVER TYPE: $it")
            Log.d("Register_API", "==============================")
        }
    }

    /**
     * Reads the system ANDROID_ID string used as the config's device ID.
     */
    fun getAndroidId(): String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    suspend fun buildConfig(
        originalConfig: String,
        tunnelName: String
    ): ConfigData {
        var modifiedConfig = originalConfig


        // The key is searched anywhere in the text, ignoring case, so an existing keepalive in any
        // section suppresses the insertion.
        if (!originalConfig.contains("PersistentKeepalive", ignoreCase = true)) {
            val lines = originalConfig.lines().toMutableList()

            // Find where the [Peer] section ends: the next section header or the end of the file
            var inPeerSection = false
            var i = 0
            // Leaves i at the insertion point: the next section header's index, lines.size when
            // the peer section reaches the last line, or -1 when the scan runs off the end. For
            // ["[Interface]", "[Peer]", "Endpoint = x"], i ends at 3, so the line is appended.
            while (true) {
                if (i >= lines.size) {
                    i = -1
                    break
                }
                val line = lines[i].trim()
                if (line == "[Peer]") {
                    inPeerSection = true
                } else if (inPeerSection) {
                    if (line.startsWith("[")) {
                        break
                    }
                    if (i == lines.size - 1) {
                        i = lines.size
                        break
                    }
                }
                i++
            }


            // When [Peer] is itself the last line, i is -1 but inPeerSection is true, so the line
            // is appended; with no [Peer] nothing is added.
            if (inPeerSection && i != -1) {

                lines.add(i, "PersistentKeepalive = 25")
            } else if (inPeerSection) {

                lines.add("PersistentKeepalive = 25")
            }

            // Rejoining with "\n" also normalises the original line endings.
            modifiedConfig = lines.joinToString("\n")

        }

        val bypassedAppsNames = preferenceManager.getBypassedApps()
        // An empty bypass list skips the interface edit, and a null result from the provider keeps
        // the current text.
        val excludedApps = bypassedAppsNames.takeIf { it.isNotEmpty() }
        if (excludedApps != null) {
            configUtil.addOrReplaceExcludedApplicationsInInterfaceSection(modifiedConfig, excludedApps)
                ?.let { modifiedConfig = it }

        }

        val addressList = configUtil.getBypassedHosts()
        // The bypassed hosts feed allowedIpsExcluding, whose result replaces every AllowedIPs
        // value below.
        val allowedIPs = allowedIpsExcluding(addressList)


        modifiedConfig = replaceAllowedIps(modifiedConfig, allowedIPs)

        return ConfigData(
            originalConfig = originalConfig,
            processedConfig = modifiedConfig,
            tunnelName = tunnelName,
            deviceId = getAndroidId(),
            serverType = determineServerType()
        )
    }

    companion object {
        @JvmStatic
        fun replaceAllowedIps(config: String, newAllowedIPs: String): String {
            val regex = Regex(
                pattern = "(?m)^\\s*AllowedIPs\\s*=\\s*(.*)",
            )

            var lastEnd = 0
            val string = config
            val length = string.length
            var match: MatchResult? = regex.find(string) ?: return string
            val sb = StringBuilder(length)
            do {
                val foundMatch = match!!
                sb.append(string, lastEnd, foundMatch.range.first)
                sb.append("AllowedIPs = $newAllowedIPs")
                lastEnd = foundMatch.range.last + 1
                match = foundMatch.next()
            } while (lastEnd < length && match != null)
            if (lastEnd < length) {
                sb.append(string, lastEnd, length)
            }
            return sb.toString()
        }
    }

}
