/*
 * Wraps one optional source string, which defaults to null when absent.
 */
package com.mirera.domain.model.auth

data class ReferralMetadata(
    val source: String? = null
)
