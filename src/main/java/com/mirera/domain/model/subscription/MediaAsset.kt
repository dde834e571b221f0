/*
 * Describes a stored media item with every field nullable and null by default; aws_key has no
 * annotation, so its property name is used as written.
 */
package com.mirera.domain.model.subscription

data class MediaAsset(
    val id: Int? = null,
    val url: String? = null,
    val type: String? = null,
    val aws_key: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val deletedAt: String? = null
)
