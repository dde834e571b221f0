/*
 * Reply carrying a product key and secret, with the linked user and product, an approval flag and
 * record timestamps.
 */
package com.mirera.domain.model.subscription

/**
 * When not supplied, success reads true and approval reads false; every other field is null.
 */
data class ProductSecretResponse(
    val success: Boolean = true,
    val key: String? = null,
    val secret: String? = null,
    val approval: Boolean = false,
    val user: User? = null,
    val product: Product? = null,
    val deletedAt: String? = null,
    val id: Int? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val message: String? = null
)
