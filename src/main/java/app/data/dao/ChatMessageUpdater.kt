/*
 * Holds every editable column of one chat message. When performSuspending invokes it with a
 * connection, it runs a single UPDATE on chat_messages keyed by id. The owning ChatMessageDao's
 * converters turn lists and metadata into text before binding, and a null result is stored as SQL
 * NULL. The invocation returns the number of changed rows, which updateMessage casts back to Int.
 */
package app.data.dao

import androidx.sqlite.SQLiteConnection
import androidx.room.util.getTotalChangedRows
import com.mirera.domain.model.Video
import com.mirera.domain.model.WebsiteMetaData
import vpn.entity.UserInputMode

/**
 * Implementing the one-argument function type lets an instance be passed straight to
 * performSuspending as its block.
 */
class ChatMessageUpdater(
    val message: String,
    val isUser: Boolean,
    val dao: ChatMessageDao,
    val citations: List<String>?,
    val images: List<String>?,
    val videos: List<Video>?,
    val relatedQuestions: List<String>?,
    val isWelcomeMessage: Boolean,
    val tool: String?,
    val isError: Boolean,
    val fromVoiceMode: Boolean,
    val websiteMetaData: WebsiteMetaData?,
    val isSecurityMessage: Boolean,
    val server: String?,
    val serverCategory: String?,
    val userInputMode: UserInputMode,
    val id: String,
) : (Any?) -> Any? {
    override fun invoke(conn: Any?): Any? {
        val con = conn as SQLiteConnection
        // Sixteen placeholders: the fifteen SET columns are bound as 1 to 15 in the order written,
        // then the id as 16. Moving a column here means renumbering every bind below.
        val st = con.prepare("UPDATE chat_messages SET message = ?, isUser = ?, citations = ?, images = ?, videos = ?, relatedQuestions = ?, isWelcomeMessage = ?, tool = ?, isError = ?, fromVoiceMode = ?, websiteMetaData = ?, isSecurityMessage = ?, server = ?, serverCategory = ?, userInputMode = ? WHERE id = ?")
        var result: Any
        // use closes the statement when the block ends or throws, and hands the block's last value
        // out as the result.
        result = st.use {
            st.bindText(1, message)
            // Booleans are stored as integers, 1 for true and 0 for false.
            st.bindLong(2, (if (isUser) 1L else 0L))
            // Binds SQL NULL whenever the converter returns null, otherwise the converted text.
            // The same pattern repeats for images, videos, related questions and website metadata.
            val citationsJson: String? = dao.converters.fromStringList(citations)
            if (citationsJson == null) {
                st.bindNull(3)
            } else {
                st.bindText(3, citationsJson)
            }
            val imagesJson: String? = dao.converters.fromStringList(images)
            if (imagesJson == null) {
                st.bindNull(4)
            } else {
                st.bindText(4, imagesJson)
            }
            val videosJson: String? = dao.converters.fromVideoList(videos)
            if (videosJson == null) {
                st.bindNull(5)
            } else {
                st.bindText(5, videosJson)
            }
            val relatedQuestionsJson: String? = dao.converters.fromStringList(relatedQuestions)
            if (relatedQuestionsJson == null) {
                st.bindNull(6)
            } else {
                st.bindText(6, relatedQuestionsJson)
            }
            st.bindLong(7, (if (isWelcomeMessage) 1L else 0L))
            if (tool == null) {
                st.bindNull(8)
            } else {
                st.bindText(8, tool)
            }
            st.bindLong(9, (if (isError) 1L else 0L))
            st.bindLong(10, (if (fromVoiceMode) 1L else 0L))
            val websiteMetaDataJson: String? = dao.converters.fromWebsiteMetaData(websiteMetaData)
            if (websiteMetaDataJson == null) {
                st.bindNull(11)
            } else {
                st.bindText(11, websiteMetaDataJson)
            }
            st.bindLong(12, (if (isSecurityMessage) 1L else 0L))
            if (server == null) {
                st.bindNull(13)
            } else {
                st.bindText(13, server)
            }
            if (serverCategory == null) {
                st.bindNull(14)
            } else {
                st.bindText(14, serverCategory)
            }
            // The user input mode is bound as text with no null check, unlike the optional columns
            // before it.
            st.bindText(15, dao.converters.fromUserInputMode(userInputMode))
            // If no row has this id, the update changes nothing and the count is 0.
            st.bindText(16, id)
            st.step()
            // number of rows changed by the update
            getTotalChangedRows(con)
        }
        return result
    }
}
