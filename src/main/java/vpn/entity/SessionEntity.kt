package vpn.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Both parent columns refer back to this same table. Deleting a parent session therefore cascades
 * to its child sessions and, through them, to their own children.
 */
@Entity(
    tableName = "session_table",
    foreignKeys = [
        ForeignKey(
            onDelete = ForeignKey.CASCADE,
            entity = SessionEntity::class,
            parentColumns = ["id"],
            childColumns = ["parentHomeSessionId"],
            onUpdate = ForeignKey.NO_ACTION
        ),
        ForeignKey(
            onDelete = ForeignKey.CASCADE,
            entity = SessionEntity::class,
            parentColumns = ["id"],
            childColumns = ["parentAppSessionId"],
            onUpdate = ForeignKey.NO_ACTION
        )
    ],
    indices = [
        Index(value = ["sessionType"]),
        Index(value = ["startTime"]),
        Index(value = ["isActive"]),
        Index(value = ["parentHomeSessionId"]),
        Index(value = ["parentAppSessionId"])
    ]
)
/**
 * A nullable parent id lets a session be a root with no parent. Any non-null parent id must match
 * an existing session id, or the insert fails the foreign key check.
 */
data class SessionEntity(
    @PrimaryKey val id: String,
    val sessionType: SessionType2,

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
