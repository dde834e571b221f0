/*
 * Profile pairing a non-null id and name with a UserRole and an Int avatarResId.
 */
package com.mirera.domain.model.profile

data class UserProfile(
    val id: String,
    val name: String,
    val role: UserRole,
    val avatarResId: Int,
)
