/*
 * Holds the settings for an app version expiry check. With no arguments, an instance is disabled
 * and has an empty expiry date.
 */
package com.mirera.domain.model

/**
 * The defaults give 336 grace hours, which is 14 days (336 / 24). They also give one primary and
 * four fallback time server URLs, and a 3000 ms time server timeout.
 */
data class TimeBomb(
    val enabled: Boolean = false,
    val expiry_date: String = "",
    val grace_period_hours: Int = 336, // 14 days default
    val server_time_required: Boolean = true,
    val firestore_validation_required: Boolean = true,
    val fallback_to_local_time: Boolean = false,
    val title: String = "App Version Expired",
    val message: String = "This app version has expired. Please update to continue using the service.",
    val primary_time_server: String = "https://www.google.com",
    val fallback_time_servers: List<String> = listOf(
        "https://www.cloudflare.com",
        "https://www.microsoft.com",
        "https://www.apple.com",
        "https://httpbin.org/get"
    ),
    val time_server_timeout_ms: Int = 3000 // 3 seconds timeout
)
