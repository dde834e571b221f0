package com.mirera.vgep.model

/** A browser (Chrome extension) linked to this device: shown name, its device id and session UUID. */
data class LinkedDevices(
    val deviceName: String,
    val deviceId: String,
    val uuid: String
)
