/*
 * Looks up the row's five TextViews once per holder so that each bind in AppLogAdapter reuses
 * them, and the !! makes creation throw if item_app_log lacks any of these ids.
 */
package app.adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mirera.vgep.R

class AppLogViewHolder(val adapter: AppLogAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {
    val level: TextView = itemView.findViewById<TextView>(R.id.tv_log_level)!!
    val tag: TextView = itemView.findViewById<TextView>(R.id.tv_log_tag)!!
    val timestamp: TextView = itemView.findViewById<TextView>(R.id.tv_log_timestamp)!!
    val message: TextView = itemView.findViewById<TextView>(R.id.tv_log_message)!!
    val savedBadge: TextView = itemView.findViewById<TextView>(R.id.tv_log_saved_badge)!!
}
