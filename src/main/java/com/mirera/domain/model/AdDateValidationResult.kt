package com.mirera.domain.model

/**
 * Outcome of checking the device date against the server's last session date; on backward
 * manipulation shouldEnforceMaxLimits asks the caller to pin the ad and quota limits.
 */
data class AdDateValidationResult(
    val isValid: Boolean,
    val serverDate: String?,
    val shouldEnforceMaxLimits: Boolean = false,
    val enforcedAdCount: Int = 0,
    val enforcedQuotaHours: Int = 0,
    val reason: String
)
