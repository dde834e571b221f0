/*
 * Pairs a server details response with the time at which the entry expires.
 */
package app.viewmodel

import com.mirera.domain.model.ServerDetailsResponse

data class ServerCacheEntry(
    val serverConfig: ServerDetailsResponse,
    val expiryTime: Long
)
