/*
 * Describes one linked device: its browser, OS, IP and location, timestamps, and its attached
 * session.
 */
package com.mirera.data.remote.dto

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
    val session: LinkedDeviceSession,
    val updatedAt: String
)
