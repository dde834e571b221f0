/*
 * Reports a quota check's outcome; isValid and reason are required, while the later fields default
 * to false or null.
 */
package com.mirera.domain.model

data class QuotaValidationResult(
    val isValid: Boolean,
    val serverState: ServerQuotaState?,
    val reason: String,
    val shouldUpdateLocalDate: Boolean = false,
    val enforcedDate: String? = null,
    val isBackwardDateManipulation: Boolean = false,
    val lastKnownDate: String? = null
)
