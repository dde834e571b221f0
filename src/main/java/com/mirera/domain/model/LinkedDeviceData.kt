/*
 * Holds one linked device's browser, OS, IP, location, string timestamps and its nested
 * LinkedDeviceSession.
 */
package com.mirera.domain.model

data class LinkedDeviceData(
    val browser: String,
    val city: String,
    val country: String,
    val createdAt: String,
    val deviceId: String,
    val id: Int,
    val ip: String,
    val os: String,
    val region: String,
    val session: com.mirera.domain.model.LinkedDeviceSession,
    val updatedAt: String
)
