package com.mirera.domain.model.subscription

/** The account a product secret was issued to, as the secret reply carries it; every field may be absent. */
data class User(
    val id: Int? = null,
    val name: String? = null,
    val email: String? = null
)
