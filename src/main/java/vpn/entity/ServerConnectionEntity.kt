package vpn.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Deleting a SessionEntity row deletes every server connection row that points to it. The
 * sessionId index keeps that cascade and lookups by session from scanning the whole table.
 */
@Entity(
    tableName = "server_connections",
    foreignKeys = [
        ForeignKey(
            entity = SessionEntity::class,
            parentColumns = ["id"],
            childColumns = ["sessionId"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [
        Index(value = ["sessionId"])
    ]
)
/**
 * One row per server used inside a session. End time and duration stay null while the connection
 * is still open.
 */
data class ServerConnectionEntity(
    @PrimaryKey @ColumnInfo(name = "id") val connectionId: String,
    val sessionId: String,                // 소속 세션 FK

    // 서버 정보
    val serverId: String,
    val serverName: String,
    val serverFlag: String?,
    val serverUrl: String,                // 실제 연결된 서버 URL
    val serverCategory: String?,

    // 서버별 연결 시간
    val connectionStartTime: Long,        // 이 서버로의 연결 시작
    val connectionEndTime: Long?,         // 이 서버 연결 종료
    val connectionDuration: Long?,        // 연결 지속시간

    // 서버별 트래픽
    val dataUp: Long,
    val dataDown: Long,

    // 연결 상태
    val connectionStatus: ConnectionStatusEntity,
    val disconnectReason: String?,

    // AdBlock 정보
    val adBlockType: String?
)
