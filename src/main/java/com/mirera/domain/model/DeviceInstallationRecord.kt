/*
 * Holds first-install and expiry data for one device; only isExpired (false) and
 * installationSource (null) have defaults, so every other field must be supplied.
 */
package com.mirera.domain.model

import androidx.annotation.Keep

@Keep
data class DeviceInstallationRecord(
    val deviceFingerprintStable: String,
    val firstInstallTimestamp: Long,
    val firstInstallDate: String,
    val appVersion: String,
    val gracePeriodHours: Int,
    val isExpired: Boolean = false,
    val expiryTimestamp: Long,
    val lastVerificationTimestamp: Long,
    val installationSource: String? = null,
    val deviceInfo: DeviceInfo
)
