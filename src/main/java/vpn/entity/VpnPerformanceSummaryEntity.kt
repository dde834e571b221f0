package vpn.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The date string is the primary key, so each distinct date holds one summary row. Inserting
 * another row for the same date conflicts with the existing one.
 */
@Entity(tableName = "vpn_performance_summary")
data class VpnPerformanceSummaryEntity(
    @PrimaryKey val date: String,

    // 일별 통계
    val totalSessions: Int,                   // 총 세션 수
    val successfulSessions: Int,              // 성공한 세션 수
    val firstAttemptSuccesses: Int,           // 첫 시도에 성공한 세션 수
    val totalAttempts: Int,                   // 총 시도 횟수
    val successfulAttempts: Int,              // 성공한 시도 횟수

    // 성능 통계
    val averageLatencyMs: Long,
    val averageAttemptsPerSession: Double,

    // 실패 분석
    val mostCommonFailure: String?,           // 가장 흔한 실패 이유

    // 타임아웃 분석
    val timeoutCount: Int,                    // 타임아웃 발생 횟수
    val permissionDeniedCount : Int,          // VPN권한거부 했을경우
    val networkErrorCount : Int,              // 단순 네트워크 실패
    val adCancelledCount : Int,               // 광고 취소
    val createdAt: Long
)
