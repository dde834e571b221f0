/*
 * Stores and reads chat messages in the chat_messages table, running each call through Room's
 * performSuspending. Writes use the writer connection inside a transaction, and the snapshot read
 * uses a read-only connection without one. Inserts go through an EntityInsertionAdapter of type 0
 * and updates through a ChatMessageUpdater instance. Both read this DAO's converters to turn lists
 * and metadata objects into stored text, and the snapshot turns that text back the same way.
 */
package app.data.dao

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import com.mirera.data.mapper.Converters
import com.mirera.domain.model.Video
import com.mirera.domain.model.WebsiteMetaData
import vpn.entity.ChatMessageEntity
import vpn.entity.UserInputMode

class ChatMessageDao(
    val database: RoomDatabase,
) {
    /**
     * Shared with the insert adapter and ChatMessageUpdater, which reach it through the DAO they
     * are given, so one instance serves every write and read.
     */
    val converters: Converters = Converters()

    /**
     * Type 0 makes the adapter bind ChatMessageEntity fields into the INSERT OR REPLACE statement
     * for chat_messages, and passing this DAO lets bind reach converters.
     */
    val insertAdapter: EntityInsertionAdapter = EntityInsertionAdapter(this, 0)

    /** Inserts the message, replacing a stored one with the same id. */
    suspend fun insertMessage(message: ChatMessageEntity): Long =
        performSuspending(database, false, true) { insertAdapter.insertAndReturnId(it, message) }

    /** Runs [sql], which holds one placeholder per id, and returns the number of deleted rows. */
    suspend fun deleteMessagesByIds(sql: String, ids: List<String>): Int =
        performSuspending(database, false, true) { connection ->
            val statement = connection.prepare(sql)
            try {
                // Placeholders are numbered from 1, so ids ["a", "b"] bind to positions 1 and 2.
                // The caller's SQL must hold exactly one placeholder per id, and an empty list
                // binds nothing.
                ids.forEachIndexed { index, id -> statement.bindText(index + 1, id) }
                statement.step()
                // Reads the connection's changed-row count, so it has to come after the single
                // step above.
                getTotalChangedRows(connection)
            } finally {
                // Closing in finally releases the statement even when a bind or the step throws.
                statement.close()
            }
        }

    /** Every stored message, oldest first. */
    suspend fun getAllMessagesSnapshot(): List<ChatMessageEntity> =
        performSuspending(database, true, false) { connection ->
            val statement = connection.prepare("SELECT * FROM chat_messages ORDER BY timestamp ASC")
            try {
                // Looks the column up by name, throwing if the result set lacks it, and maps SQL
                // NULL to null.
                fun text(column: String): String? =
                    getColumnIndexOrThrow(statement, column).let { if (statement.isNull(it)) null else statement.getText(it) }
                // Any nonzero integer reads as true, so a stored 2 gives true and 0 gives false.
                fun flag(column: String): Boolean = statement.getLong(getColumnIndexOrThrow(statement, column)) != 0L
                val result = ArrayList<ChatMessageEntity>()
                // Each step moves to the next row and returns false after the last, so an empty
                // table yields an empty list. id, message and userInputMode are read with !!, so a
                // NULL in any of them throws NullPointerException.
                while (statement.step()) {
                    result.add(
                        ChatMessageEntity(
                            text("id")!!, text("message")!!, flag("isUser"),
                            converters.toStringList(text("citations")), converters.toStringList(text("images")),
                            converters.toVideoList(text("videos")), converters.toStringList(text("relatedQuestions")),
                            statement.getLong(getColumnIndexOrThrow(statement, "timestamp")), flag("isWelcomeMessage"),
                            text("tool"), flag("isError"), flag("fromVoiceMode"),
                            converters.toWebsiteMetaData(text("websiteMetaData")), flag("isSecurityMessage"),
                            text("server"), text("serverCategory"), converters.toUserInputMode(text("userInputMode")!!),
                            converters.toMaliciousUrlCheckResponse(text("maliciousUrlCheckResponse"))
                        )
                    )
                }
                result
            } finally {
                statement.close()
            }
        }

    /** Rewrites the message with [id]; its timestamp and URL-check result stay as stored. */
    suspend fun updateMessage(
        messageText: String,
        isUser: Boolean,
        citations: List<String>?,
        images: List<String>?,
        videos: List<Video>?,
        relatedQuestions: List<String>?,
        isWelcomeMessage: Boolean,
        tool: String?,
        isError: Boolean,
        fromVoiceMode: Boolean,
        websiteMetaData: WebsiteMetaData?,
        isSecurityMessage: Boolean,
        server: String?,
        serverCategory: String?,
        userInputMode: UserInputMode,
        id: String,
    ): Int = performSuspending(
        database, false, true,
        ChatMessageUpdater(
            messageText, isUser, this, citations, images, videos, relatedQuestions, isWelcomeMessage, tool,
            isError, fromVoiceMode, websiteMetaData, isSecurityMessage, server, serverCategory, userInputMode, id
        )
    ) as Int
}
