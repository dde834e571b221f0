/*
 * Immutable record of one day's VPN usage, with server usage grouped by category name.
 */
package com.mirera.domain.model

data class DailyVpnUsage(
    val date: String,
    val sessionDuration: Long,
    val totalDataUsage: Long,
    val inboundDataUsage: Long,
    val outboundDataUsage: Long,
    val serverUsageByCategory: Map<String, CategoryUsage>
)
