package com.mirera.domain.model

/**
 * The remote "ForceUpdate" config: builds below minimumAndroidVersion must update, and the dialog
 * shows forceUpdateMessage. With no remote value no minimum is set.
 */
data class ForceUpdateConfig(
    val forceUpdateMessage: String = "",
    val minimumAndroidVersion: Int = 0
)
