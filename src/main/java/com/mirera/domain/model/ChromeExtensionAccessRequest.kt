package com.mirera.domain.model

/**
 * Domain form of the Chrome-extension access check sent after a QR scan; ServerMapper turns it
 * into the request DTO.
 */
data class ChromeExtensionAccessRequest(
    val isSubscriptionActive: Boolean,
    val serverDetails: List<Server>,
    val uuid: String,
    val deviceId: String
)
