package app.domain

/**
 * First installation of the app on this device (Android id), as recorded in Firestore.
 */
data class InstallationInfo(
    val androidId: String,
    val firstInstallDate: String,
    val firstInstallTimeMillis: Long,
    val appVersionOnFirstInstall: String
)
