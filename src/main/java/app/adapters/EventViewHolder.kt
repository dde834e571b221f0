/*
 * Looks up the four text views once per row. Each lookup is asserted non-null, so a layout missing
 * one of these ids fails when the holder is built.
 */
package app.adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mirera.vgep.R

/** Row of [EventAdapter]: one stored event's name, time, category and parameters. */
class EventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val eventName: TextView = itemView.findViewById(R.id.tv_event_name)!!
    val timestamp: TextView = itemView.findViewById(R.id.tv_event_timestamp)!!
    val category: TextView = itemView.findViewById(R.id.tv_event_category)!!
    val parameters: TextView = itemView.findViewById(R.id.tv_event_parameters)!!
}
