/*
 * Holds a cancellation reply; each field defaults to null when absent.
 */
package com.mirera.domain.model.subscription

data class CancelSubscription(
    val status: String? = null,
    val code: Int? = null,
    val message: List<String>? = null
)
