package app.repository

/**
 * Snapshot of device and user state; the readable fields are meant to accompany their millisecond
 * counterparts.
 */
data class UserInfo(
    val deviceId: String,
    val installTimeMillis: Long,
    val installTimeReadable: String,
    val notificationPermissionGranted: Boolean,
    val regionCountry: String,
    val regionCity: String,
    val subscriptionState: String,
    val lastActiveMillis: Long,
    val lastActiveReadable: String,
    val hasUsedFreeTrial: Boolean,
    val appVersion: String

) {
    /**
     * Key names match the property names exactly; renaming a property here changes the stored key
     * unless this map is updated too.
     */
    fun toMap(): HashMap<String, Any> = hashMapOf(
        Pair("deviceId", deviceId),
        Pair("installTimeMillis", installTimeMillis),
        Pair("installTimeReadable", installTimeReadable),
        Pair("notificationPermissionGranted", notificationPermissionGranted),
        Pair("regionCountry", regionCountry),
        Pair("regionCity", regionCity),
        Pair("subscriptionState", subscriptionState),
        Pair("lastActiveMillis", lastActiveMillis),
        Pair("lastActiveReadable", lastActiveReadable),
        Pair("hasUsedFreeTrial", hasUsedFreeTrial),
        Pair("appVersion", appVersion)

    )
}
