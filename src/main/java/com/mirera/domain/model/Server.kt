/*
 * Immutable record of one server's identity, display, address, subscription level and types; the
 * strength and location fields fall back to defaults when omitted.
 */
package com.mirera.domain.model

data class Server(
    val id: String,
    val name: String,
    val flag: String,
    val url: String,
    val subsLevel: String,
    val type: List<String>,
    val upToServers: Any? = null,
    val strength: Int = 0,
    val strengthValue: Double = 0.0,
    val countryCode: String? = null,
    val cityCode: String? = null
)
