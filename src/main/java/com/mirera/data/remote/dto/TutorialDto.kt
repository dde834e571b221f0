package com.mirera.data.remote.dto

import com.mirera.domain.model.Tutorial

/** Maps a [TutorialVideoDto] with valid fields to a domain [Tutorial]. Returns null if key fields are missing or blank. */
fun TutorialVideoDto.toDomainOrNull(): Tutorial? {
    // Entries without a usable video URL or id are dropped; other blank fields fall back to
    // defaults instead.
    val url = videoUrl?.takeIf { it.isNotBlank() } ?: return null
    val vId = id?.takeIf { it.isNotBlank() } ?: return null
    val safeTitle = title?.takeIf { it.isNotBlank() } ?: "Untitled"
    val safeTagline = tagline?.takeIf { it.isNotBlank() } ?: ""
    // Negative durations clamp to zero, so -5 becomes 0.
    val safeDuration = durationSeconds?.coerceAtLeast(0) ?: 0
    val safeThumbnail = thumbnailUrl?.takeIf { it.isNotBlank() } ?: ""
    // Missing or negative sortOrder becomes Int.MAX_VALUE, so such entries sort after every valid
    // one; e.g. orders 2, null, 0 sort as 0, 2, then null.
    val safeSortOrder = sortOrder?.takeIf { it >= 0 } ?: Int.MAX_VALUE

    return Tutorial(
        id = vId,
        title = safeTitle,
        tagline = safeTagline,
        durationSeconds = safeDuration,
        thumbnailUrl = safeThumbnail,
        videoUrl = url,
        sortOrder = safeSortOrder
    )
}

/** Converts a list of [TutorialVideoDto] to domain [Tutorial] models, skipping invalid entries, sorted by [sortOrder]. */
fun List<TutorialVideoDto>?.toDomainList(): List<Tutorial> = (this ?: emptyList())
    .mapNotNull { it.toDomainOrNull() }
    .sortedBy { it.sortOrder }
