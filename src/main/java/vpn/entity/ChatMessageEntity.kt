package vpn.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.mirera.domain.model.Video
import com.mirera.domain.model.WebsiteMetaData
import com.mirera.domain.model.socket.chat.MaliciousUrlCheckResponse

/**
 * One stored chat message (chat_messages); lists and nested objects are stored as JSON text by
 * Converters.
 */
@Entity(tableName = "chat_messages")
data class ChatMessageEntity(
    @PrimaryKey
    val id: String,
    val message: String,
    val isUser: Boolean,
    val citations: List<String>?,
    val images: List<String>?,
    val videos: List<Video>?,
    val relatedQuestions: List<String>?,
    val timestamp: Long,
    val isWelcomeMessage: Boolean,
    val tool: String?,
    val isError: Boolean,
    val fromVoiceMode: Boolean,
    val websiteMetaData: WebsiteMetaData?,
    val isSecurityMessage: Boolean,
    val server: String?,
    val serverCategory: String?,
    val userInputMode: UserInputMode,
    val maliciousUrlCheckResponse: MaliciousUrlCheckResponse?
)
