/*
 * Tells DiffUtil how two snapshots of chat messages line up. Rows match by id, and a matched row
 * counts as unchanged only if its text, sender side, website metadata and malicious-URL check
 * result are all equal. Each comparison is written to the debug log.
 */
package app.adapters

import android.util.Log
import androidx.recyclerview.widget.DiffUtil
import com.mirera.domain.model.ChatMessage

class ChatDiffCallback(
    private val oldList: List<ChatMessage>,
    private val newList: List<ChatMessage>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Identity is the id alone, so a message whose text changes but keeps its id is treated as
        // the same row and only rebound.
        val result = oldList[oldItemPosition].id == newList[newItemPosition].id
        Log.d("ChatDiffCallback", "areItemsTheSame: pos=$oldItemPosition,$newItemPosition, oldId=${oldList[oldItemPosition].id}, newId=${newList[newItemPosition].id}, result=$result")
        return result
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        val result = oldItem.message == newItem.message &&
                     oldItem.isUser == newItem.isUser &&
                     oldItem.websiteMetaData == newItem.websiteMetaData &&
                     oldItem.maliciousUrlCheckResponse == newItem.maliciousUrlCheckResponse
        // Computed only for the log line; it has no effect on the returned result.
        val metadataChanged = oldItem.websiteMetaData != newItem.websiteMetaData
        Log.d("ChatDiffCallback", "areContentsTheSame: pos=$oldItemPosition,$newItemPosition, result=$result, metadataChanged=$metadataChanged")
        return result
    }
}
