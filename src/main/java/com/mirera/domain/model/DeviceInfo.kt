/*
 * Bundles four non-null device strings; all are required because none has a default.
 */
package com.mirera.domain.model

import androidx.annotation.Keep

@Keep
data class DeviceInfo(
    val androidId: String,
    val manufacturer: String,
    val model: String,
    val androidVersion: String,
)
