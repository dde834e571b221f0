/*
 * Holds one built tunnel configuration alongside device and server details.
 */
package app.tunnel.config

data class ConfigData(
    val originalConfig: String,
    val processedConfig: String,
    val tunnelName: String,
    val deviceId: String,
    val serverType: String
)
