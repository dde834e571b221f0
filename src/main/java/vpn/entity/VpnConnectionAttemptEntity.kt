package vpn.entity

import androidx.room.Entity
import androidx.room.ColumnInfo
import androidx.room.PrimaryKey

/**
 * One VPN connection attempt; the schema (v35) declares no foreign key or index on this table.
 */
@Entity(tableName = "vpn_connection_attempts")
/**
 * Nothing here makes sessionId and attemptNumber unique as a pair, so duplicate attempt numbers
 * are accepted.
 */
data class VpnConnectionAttemptEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") val attemptId: Long = 0L,

    // 세션 정보 (FK)
    val sessionId: String,                    // SessionEntity와 연결
    val attemptNumber: Int,                   // 세션 내 시도 순번

    // 시도 시간
    val startTime: Long,                      // 연결 시도 시작
    val endTime: Long?,                       // 연결 시도 완료

    // 시도 결과
    val result: AttemptResult,

    // 성능 메트릭
    val latencyMs: Long?,

    // 서버 정보
    val serverUrl: String,                    // 시도한 서버 URL
    val serverName: String,                   // 시도한 서버명

    // 컨텍스트 정보
    val contextInfo: String,
    val failureReason: String?,               // 상세 실패 이유

    // 날짜
    val date: String
)
