/*
 * Holds a device's install, region, activity and trial state, and flattens it into a string-keyed
 * map whose keys match the property names one to one.
 */
package app.repository

/**
 * Both time points are carried twice, as a Long and as a readable string; nothing here checks that
 * the two agree.
 */
data class UserInfo(
    val deviceId: String,
    val firstInstallTime: Long,
    val firstInstallTimeReadable: String,
    val notificationsEnabled: Boolean,
    val regionCountry: String,
    val regionCity: String,
    val lastConnectedServer: String,
    val lastActiveTimestamp: Long,
    val lastActiveTimeReadable: String,
    val hasUsedFreeTrial: Boolean,
    val appVersionOnLastActive: String

) {
    /**
     * Builds a new mutable map on each call, keeping each Long and Boolean as its own type under
     * Any.
     */
    fun toMap(): HashMap<String, Any> = hashMapOf(
        Pair("deviceId", deviceId),
        Pair("firstInstallTime", firstInstallTime),
        Pair("firstInstallTimeReadable", firstInstallTimeReadable),
        Pair("notificationsEnabled", notificationsEnabled),
        Pair("regionCountry", regionCountry),
        Pair("regionCity", regionCity),
        Pair("lastConnectedServer", lastConnectedServer),
        Pair("lastActiveTimestamp", lastActiveTimestamp),
        Pair("lastActiveTimeReadable", lastActiveTimeReadable),
        Pair("hasUsedFreeTrial", hasUsedFreeTrial),
        Pair("appVersionOnLastActive", appVersionOnLastActive)

    )
}
