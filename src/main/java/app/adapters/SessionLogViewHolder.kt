/*
 * Caches the four TextViews of a session log row once per holder for SessionLogAdapter's binds,
 * along with a reference to that adapter. A missing id in the layout makes construction throw.
 */
package app.adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mirera.vgep.R

class SessionLogViewHolder(
    val adapter: SessionLogAdapter, 
    itemView: View
) : RecyclerView.ViewHolder(itemView) {
    val timestamp: TextView = itemView.findViewById<TextView>(R.id.tv_timestamp)!!
    val direction: TextView = itemView.findViewById<TextView>(R.id.tv_direction)!!
    val eventType: TextView = itemView.findViewById<TextView>(R.id.tv_event_type)!!
    val content: TextView = itemView.findViewById<TextView>(R.id.tv_content)!!
}
