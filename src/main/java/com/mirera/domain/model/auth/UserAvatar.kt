/*
 * Holds a user's avatar as parsed from JSON, with the aws_key key mapped onto awsKey.
 */
package com.mirera.domain.model.auth

import com.google.gson.annotations.SerializedName

data class UserAvatar(
    val url: String? = null,
    @SerializedName("aws_key")
    val awsKey: String? = null,
    val type: String? = null,
    val deletedAt: String? = null,
    val id: Int? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null
)
