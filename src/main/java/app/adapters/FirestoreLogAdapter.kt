/*
 * Shows a list of FirestoreLogEntry records in a RecyclerView, one item_firestore_log row each.
 * Each row shows the action name tinted by action kind, the time, the document path and a success
 * or failed status. Rows that carry data or an error get a toggle that shows or hides the payload
 * text. Open rows are kept in expandedPositions by adapter position. A toggle tap flips that
 * position and asks RecyclerView to rebind the row, so onBindViewHolder is the only place that
 * applies the open or closed state.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import com.mirera.domain.model.FirestoreAction
import com.mirera.domain.model.FirestoreLogEntry
import com.mirera.vgep.R

/**
 * Adapter for displaying Firestore action logs
 */
class FirestoreLogAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list read by position in onBindViewHolder and getItemCount; nothing in this adapter
     * notifies RecyclerView when it changes, so callers that edit it must do so themselves.
     */
    val logs = ArrayList<FirestoreLogEntry>()
    /**
     * Positions whose payload is shown; a position not in the set is drawn collapsed.
     */
    val expandedPositions = mutableSetOf<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_firestore_log, parent, false)
        return ActionLogViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ActionLogViewHolder
        val log = logs[position]
        val isExpanded = expandedPositions.contains(position)

        viewHolder.apply {
            // Set action type with color coding
            actionType.text = log.action.name
            // Each of the four actions gets its own text and background color pair; DELETE takes
            // its text color from the platform holo red.
            when (log.action) {
                FirestoreAction.READ -> {
                    actionType.setTextColor(ContextCompat.getColor(itemView.context, R.color.blue_secondary))
                    actionType.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.blue_light))
                }
                FirestoreAction.WRITE -> {
                    actionType.setTextColor(ContextCompat.getColor(itemView.context, R.color.green_primary))
                    actionType.setBackgroundColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.green_light
                        )
                    )
                }
                FirestoreAction.DELETE -> {
                    actionType.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            android.R.color.holo_red_dark
                        )
                    )
                    actionType.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.red_light))
                }
                FirestoreAction.QUERY -> {
                    actionType.setTextColor(ContextCompat.getColor(itemView.context, R.color.pop_purple))
                    actionType.setBackgroundColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.purple_light
                        )
                    )
                }
            }

            // Set timestamp
            timestamp.text = log.formattedTime

            // Set document path
            documentPath.text = log.documentPath

            // Set status
            if (log.success) {
                status.text = itemView.context.getString(R.string.status_success)
                status.setTextColor(ContextCompat.getColor(itemView.context, R.color.green_primary))
            } else {
                status.text = itemView.context.getString(R.string.status_failed)
                status.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        android.R.color.holo_red_dark
                    )
                )
            }

            // Set data/error payload
            val hasData = !log.data.isNullOrEmpty()
            val hasError = !log.error.isNullOrEmpty()

            // The toggle appears only when there is something to show; null and empty strings both
            // count as absent.
            if (hasData || hasError) {
                expandToggle.visibility = View.VISIBLE
                val payloadText = buildString {
                    if (hasData) {
                        append("Data: ${log.data}")
                    }
                    if (hasError) {
                        // The blank-line separator is added only when a Data part comes first,
                        // e.g. data "x" and error "y" give "Data: x", a blank line, then "Error:
                        // y", while an error alone gives just "Error: y".
                        if (isNotEmpty()) append("\n\n")
                        append("Error: ${log.error}")
                    }
                }
                dataPayload.text = payloadText

                // Handle expand/collapse
                if (isExpanded) {
                    dataPayload.visibility = View.VISIBLE
                    expandToggle.text =
                        itemView.context.getString(R.string.hide_data_arrow_up)
                } else {
                    dataPayload.visibility = View.GONE
                    expandToggle.text =
                        itemView.context.getString(R.string.show_data_arrow_down)
                }
            } else {
                // Both views are hidden here so a recycled row that earlier showed a payload does
                // not keep showing it.
                expandToggle.visibility = View.GONE
                dataPayload.visibility = View.GONE
            }

            // Click to expand/collapse
            expandToggle.setOnClickListener {
                // The position captured at bind time is toggled, then notifyItemChanged reruns
                // onBindViewHolder for that row to apply the new visibility and arrow text.
                if (expandedPositions.contains(position)) {
                    expandedPositions.remove(position)
                } else {
                    expandedPositions.add(position)
                }
                notifyItemChanged(position)
            }
        }
    }

    override fun getItemCount(): Int = logs.size
}
