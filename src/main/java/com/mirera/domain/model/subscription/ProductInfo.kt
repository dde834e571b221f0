/*
 * Holds descriptive data about one product: listing text, average rating, feature list, download
 * count, approval and status strings, store links, timestamps, a free-form extras map and two
 * media assets.
 */
package com.mirera.domain.model.subscription

/**
 * Every property is nullable and defaults to null, so an instance can be built from any subset of
 * fields; isAdminApproved is a String rather than a Boolean.
 */
data class ProductInfo(
    val id: Int? = null,
    val appIdentifier: String? = null,
    val title: String? = null,
    val description: String? = null,
    val averageRating: Double? = null,
    val features: List<String>? = null,
    val downloadCount: Int? = null,
    val isAdminApproved: String? = null,
    val status: String? = null,
    val playsStoreLink: String? = null,
    val appStoreLink: String? = null,
    val is_crawled: Boolean? = null,
    val updatePublished: String? = null,
    val extras: Map<String, Any>? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val icon: MediaAsset? = null,
    val coverImage: MediaAsset? = null
)
