/*
 * Every call suspends and takes a Context; two return a Boolean, and getInstallationInfo may
 * return null, so callers must handle the absent case.
 */
package app.domain

import android.content.Context

/**
 * Per-device records kept in Firestore: user info, daily VPN usage and the first installation.
 * Implemented by UserRepositoryImpl.
 */
interface UserRepository {
    suspend fun uploadUserInfo(context: Context, selectedServer: String)

    suspend fun syncDailyVpnUsage(context: Context): Boolean

    suspend fun recordDeviceInstallation(context: Context): Boolean

    suspend fun getInstallationInfo(context: Context): InstallationInfo?
}
