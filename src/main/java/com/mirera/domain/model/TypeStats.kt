package com.mirera.domain.model

/**
 * Statistics data for a specific type
 */

data class TypeStats(
    val totalCount: Int,
    val totalDuration: Long,
    val averageDuration: Long
)
