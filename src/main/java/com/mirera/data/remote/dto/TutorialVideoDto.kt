package com.mirera.data.remote.dto

/**
 * One tutorial video as the API sends it; every field may be missing (see toDomainOrNull).
 */
data class TutorialVideoDto(
    val id: String?,
    val title: String?,
    val tagline: String?,
    val durationSeconds: Int?,
    val thumbnailUrl: String?,
    val videoUrl: String?,
    val sortOrder: Int?
)
