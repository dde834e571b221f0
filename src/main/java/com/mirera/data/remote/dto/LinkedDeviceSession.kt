/*
 * Session details for a linked device, with every timestamp kept as a string.
 */
package com.mirera.data.remote.dto

data class LinkedDeviceSession(
    val createdAt: String,
    val expiresAt: String,
    val id: Int,
    val updatedAt: String,
    val uuid: String
)
