/*
 * Holds a session's id, uuid, expiry and timestamps, with every date kept as a string.
 */
package com.mirera.domain.model

data class LinkedDeviceSession(
    val createdAt: String,
    val expiresAt: String,
    val id: Int,
    val updatedAt: String,
    val uuid: String
)
