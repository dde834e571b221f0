package vpn.entity

import androidx.room.Entity
import androidx.room.ColumnInfo
import androidx.room.PrimaryKey

/**
 * The parent columns name the app or home session this one belongs to; the schema (v35) declares
 * no foreign key or index on this table.
 */
@Entity(tableName = "sessions")
/**
 * A nullable parent id lets a session be a root with no parent.
 */
data class SessionEntity(
    @PrimaryKey @ColumnInfo(name = "id") val sessionId: String,
    val sessionType: SessionTypeEntity,

    // 세션 시간
    val startTime: Long,                  // VPN 앱 세션 시작
    val endTime: Long?,                   // VPN 앱 세션 종료
    val duration: Long?,                  // 총 지속시간
    val isActive: Boolean,                // 현재 활성 세션 여부

    // 집계 트래픽
    val totalDataUp: Long,                // 전체 업로드 트래픽
    val totalDataDown: Long,              // 전체 다운로드 트래픽

    // 서버 전환 정보
    val serverSwitchCount: Int,           // 이 세션 중 서버 변경 횟수

    val parentAppSessionId: String?,      // 그룹핑확인용
    val parentHomeSessionId: String?,     // 그룹핑확인용
)
