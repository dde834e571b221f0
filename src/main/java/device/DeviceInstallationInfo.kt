/*
 * Immutable record of a device id with its first-install date, time and app version.
 */
package device

data class DeviceInstallationInfo(
    val deviceId: String,
    val installDate: String,
    val installTimeMillis: Long,
    val appVersionOnFirstInstall: String
)
