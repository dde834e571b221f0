package com.mirera.domain.model

/**
 * VPN use of one server category on one day: how many connections and their summed duration.
 */
data class CategoryUsage(
    val category: String,
    val usageCount: Int,
    val totalDuration: Long
)
