package com.mirera.domain.model

/**
 * Sync status information
 */
data class SyncStatus(
    val lastSyncDate: String?,
    val lastSyncTimestamp: Long,
    val deviceId: String
)
