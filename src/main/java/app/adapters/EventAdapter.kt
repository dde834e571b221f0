/*
 * Renders Event items as rows showing the name, formatted time, category and a parameter list,
 * using the item callback supplied by the caller. Each bind builds its own date formatter and
 * joins the parameters after dropping two keys.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DiffUtil.ItemCallback
import com.mirera.domain.model.Event
import com.mirera.vgep.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class EventAdapter(diffCallback: ItemCallback<Event>) :
    ListAdapter<Event, RecyclerView.ViewHolder>(diffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_event, parent, false)
        return EventViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val event = getItem(position)
        val viewHolder = holder as EventViewHolder

        viewHolder.eventName.text = event.eventName
        // The timestamp is read as epoch milliseconds and shown in the device locale, with a new
        // formatter made on each bind.
        viewHolder.timestamp.text = SimpleDateFormat(
            "MMM dd, yyyy HH:mm:ss", Locale.getDefault()
        ).format(Date(event.timestamp))
        // The category is shown by its enum constant name.
        viewHolder.category.text = event.category.name

        // The keys debug_mode and version are dropped and the rest are joined one per line, so
        // {screen=home, version=3} shows "screen: home". A null map shows "No parameters", while a
        // map holding only dropped keys yields a blank text.
        val filteredParams = event.parameters?.entries?.filterNot { (key, _) ->
            key in listOf("debug_mode", "version")
        }?.joinToString("\n") { (key, value) ->
            "$key: $value"
        } ?: "No parameters"

        viewHolder.parameters.text = filteredParams
    }
}
