/*
 * Shows each Event of the submitted list as an item_event row. ListAdapter compares lists through
 * DiffCallback, so only changed rows are rebound. Each bind fills all four text views, so a
 * recycled row keeps nothing from the event it showed before.
 */
package com.mirera.vgep.fragment.dev.tabs

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.adapters.DiffCallback
import app.adapters.EventViewHolder
import com.mirera.domain.model.Event
import com.mirera.vgep.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Rows of the connection-status tab's VPN event log: name, time, category and parameters. */
class VpnEventLogAdapter : ListAdapter<Event, EventViewHolder>(DiffCallback<Event>()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder =
        EventViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_event, parent, false))

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        val event = getItem(position)
        holder.eventName.text = event.eventName
        // The timestamp is read as epoch milliseconds and shown as 24-hour local time without a
        // date, so events on different days with the same clock time look alike.
        holder.timestamp.text = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date(event.timestamp))
        holder.category.text = event.category.name
        // A null map gives empty text. A map {a=1, b=2} shows "a: 1" and "b: 2" on two lines.
        holder.parameters.text = event.parameters?.entries?.joinToString("\n") { (key, value) -> "$key: $value" } ?: ""
    }
}
