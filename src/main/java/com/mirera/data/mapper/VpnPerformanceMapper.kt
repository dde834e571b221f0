package com.mirera.data.mapper

import com.mirera.domain.model.VpnConnectionAttempt
import com.mirera.domain.model.VpnConnectionResult
import com.mirera.domain.model.VpnPerformanceSummary
import vpn.entity.AttemptResult
import vpn.entity.VpnConnectionAttemptEntity
import vpn.entity.VpnPerformanceSummaryEntity

/**
 * Mapper for VPN performance entities
 */
object VpnPerformanceMapper {

    fun VpnConnectionAttemptEntity.toDomain(): VpnConnectionAttempt {
        return VpnConnectionAttempt(
            id = attemptId,
            sessionId = sessionId,
            attemptNumber = attemptNumber,
            startTime = startTime,
            endTime = endTime,
            result = result.toDomain(),
            latencyMs = latencyMs,
            serverUrl = serverUrl,
            serverName = serverName,
            contextInfo = contextInfo,
            failureReason = failureReason,
            date = date
        )
    }

    /**
     * Inverse of the entity mapper above. An attempt mapped to an entity and back keeps the same
     * field values as long as the two result translators stay in step.
     */
    fun VpnConnectionAttempt.toEntity(): VpnConnectionAttemptEntity {
        return VpnConnectionAttemptEntity(
            attemptId = id,
            sessionId = sessionId,
            attemptNumber = attemptNumber,
            startTime = startTime,
            endTime = endTime,
            result = result.toEntity(),
            latencyMs = latencyMs,
            serverUrl = serverUrl,
            serverName = serverName,
            contextInfo = contextInfo,
            failureReason = failureReason,
            date = date
        )
    }

    /**
     * Field names match on both sides and are copied one to one. averageLatencyMs and
     * averageAttemptsPerSession are passed through as stored, not recomputed from the counts.
     */
    fun VpnPerformanceSummaryEntity.toDomain(): VpnPerformanceSummary {
        return VpnPerformanceSummary(
            date = date,
            totalSessions = totalSessions,
            successfulSessions = successfulSessions,
            firstAttemptSuccesses = firstAttemptSuccesses,
            totalAttempts = totalAttempts,
            successfulAttempts = successfulAttempts,
            averageLatencyMs = averageLatencyMs,
            averageAttemptsPerSession = averageAttemptsPerSession,
            mostCommonFailure = mostCommonFailure,
            timeoutCount = timeoutCount,
            permissionDeniedCount = permissionDeniedCount,
            networkErrorCount = networkErrorCount,
            adCancelledCount = adCancelledCount,
            createdAt = createdAt
        )
    }

    fun VpnPerformanceSummary.toEntity(): VpnPerformanceSummaryEntity {
        return VpnPerformanceSummaryEntity(
            date = date,
            totalSessions = totalSessions,
            successfulSessions = successfulSessions,
            firstAttemptSuccesses = firstAttemptSuccesses,
            totalAttempts = totalAttempts,
            successfulAttempts = successfulAttempts,
            averageLatencyMs = averageLatencyMs,
            averageAttemptsPerSession = averageAttemptsPerSession,
            mostCommonFailure = mostCommonFailure,
            timeoutCount = timeoutCount,
            permissionDeniedCount = permissionDeniedCount,
            networkErrorCount = networkErrorCount,
            adCancelledCount = adCancelledCount,
            createdAt = createdAt
        )
    }

    fun AttemptResult.toDomain(): VpnConnectionResult {
        // Exhaustive when over all ten results with no else branch, so a new AttemptResult
        // constant fails compilation until it is mapped. Constants match by name, for example
        // AD_CANCELLED to AD_CANCELLED.
        return when (this) {
            AttemptResult.SUCCESS -> VpnConnectionResult.SUCCESS
            AttemptResult.TIMEOUT -> VpnConnectionResult.TIMEOUT
            AttemptResult.PERMISSION_DENIED -> VpnConnectionResult.PERMISSION_DENIED
            AttemptResult.NETWORK_ERROR -> VpnConnectionResult.NETWORK_ERROR
            AttemptResult.AD_CANCELLED -> VpnConnectionResult.AD_CANCELLED
            AttemptResult.AD_FAILED -> VpnConnectionResult.AD_FAILED
            AttemptResult.EXTERNAL_DISCONNECT -> VpnConnectionResult.EXTERNAL_DISCONNECT
            AttemptResult.USER_CANCELLED -> VpnConnectionResult.USER_CANCELLED
            AttemptResult.SERVER_ERROR -> VpnConnectionResult.SERVER_ERROR
            AttemptResult.UNKNOWN_ERROR -> VpnConnectionResult.UNKNOWN_ERROR
        }
    }

    fun VpnConnectionResult.toEntity(): AttemptResult {
        return when (this) {
            VpnConnectionResult.SUCCESS -> AttemptResult.SUCCESS
            VpnConnectionResult.TIMEOUT -> AttemptResult.TIMEOUT
            VpnConnectionResult.PERMISSION_DENIED -> AttemptResult.PERMISSION_DENIED
            VpnConnectionResult.NETWORK_ERROR -> AttemptResult.NETWORK_ERROR
            VpnConnectionResult.AD_CANCELLED -> AttemptResult.AD_CANCELLED
            VpnConnectionResult.AD_FAILED -> AttemptResult.AD_FAILED
            VpnConnectionResult.EXTERNAL_DISCONNECT -> AttemptResult.EXTERNAL_DISCONNECT
            VpnConnectionResult.USER_CANCELLED -> AttemptResult.USER_CANCELLED
            VpnConnectionResult.SERVER_ERROR -> AttemptResult.SERVER_ERROR
            VpnConnectionResult.UNKNOWN_ERROR -> AttemptResult.UNKNOWN_ERROR
        }
    }

    /**
     * Map list of entities to domain models
     */
    fun List<VpnConnectionAttemptEntity>.toDomain(): List<VpnConnectionAttempt> {
        return map { it.toDomain() }
    }

    fun List<VpnPerformanceSummaryEntity>.toDomainSummaries(): List<VpnPerformanceSummary> {
        return map { it.toDomain() }
    }
}
