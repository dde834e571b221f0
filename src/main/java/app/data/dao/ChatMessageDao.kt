package app.data.dao

import com.mirera.data.mapper.Converters

class ChatMessageDao(
    val database: i4.y_2,
) {
    val converters: Converters = Converters()

    /**
     * Type 0 selects the chat_messages layout, which expects this DAO as owner for the converters.
     */
    val insertAdapter: EntityInsertionAdapter = EntityInsertionAdapter(this, 0)
}
