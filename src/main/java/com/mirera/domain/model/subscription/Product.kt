/*
 * Wraps a single optional numeric id, null when none is given.
 */
package com.mirera.domain.model.subscription

data class Product(
    val id: Int? = null
)
