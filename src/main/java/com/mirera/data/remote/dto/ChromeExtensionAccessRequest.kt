/*
 * Payment-status request body whose JSON keys follow the property names as written.
 */
package com.mirera.data.remote.dto

data class ChromeExtensionAccessRequest(
    val isSubscriptionActive: Boolean,
    val serverDetails: List<ServerResponse>,
    val uuid: String,
    val device_id:String
    )
