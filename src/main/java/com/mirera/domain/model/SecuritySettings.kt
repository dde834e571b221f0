/*
 * Groups silent-alarm settings as immutable values, so any field is changed through copy.
 */
package com.mirera.domain.model

data class SecuritySettings(
    val isSilentAlarmEnabled: Boolean,
    val keyword: String,
    val phoneNumber: String,
    val contactType: ContactType,
    val message: String
)
