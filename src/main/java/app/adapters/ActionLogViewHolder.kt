/*
 * Holds one action-log row's six text views. Each view is looked up once with requireViewById when
 * the holder is built, so a layout missing any of these ids fails at creation rather than at bind
 * time.
 */
package app.adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mirera.vgep.R

class ActionLogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val actionType: TextView = itemView.requireViewById(R.id.tv_action_type)
    val timestamp: TextView = itemView.requireViewById(R.id.tv_timestamp)
    val documentPath: TextView = itemView.requireViewById(R.id.tv_document_path)
    val status: TextView = itemView.requireViewById(R.id.tv_status)
    val expandToggle: TextView = itemView.requireViewById(R.id.tv_expand_toggle)
    val dataPayload: TextView = itemView.requireViewById(R.id.tv_data_payload)
}
