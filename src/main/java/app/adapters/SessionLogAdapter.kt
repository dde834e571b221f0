/*
 * Displays socket session log entries with a relative timestamp, a "[type] direction" line, an
 * event type colored red for errors, and content pretty-printed when it parses as JSON. The
 * formatters and the pretty-printing Gson live on the adapter, and formatRelativeTime reads them
 * through the adapter passed to it, so one set is reused across binds. Timestamp clicks go to a
 * MultiActionClickListener, which receives the holder, the adapter and the entry.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.mirera.domain.model.socket.chat.SocketSessionLog
import com.mirera.vgep.R
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class SessionLogAdapter(
) : ListAdapter<SocketSessionLog, RecyclerView.ViewHolder>(
    DiffCallback(7)
) {
    val fullDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
    val timeFormat = SimpleDateFormat("h:mm a", Locale.getDefault())
    val dateTimeFormat = SimpleDateFormat("MMM d, h:mm a", Locale.getDefault())
    /**
     * Pretty printing is what turns single-line JSON content into indented multi-line text in
     * onBindViewHolder.
     */
    val gson: Gson = GsonBuilder().setPrettyPrinting().create()

    companion object {
        // Returns the first matching branch: under one minute gives "Just now", and under an hour
        // gives "N minutes ago". A time earlier on the same calendar day gives "N hours ago", the
        // previous day of the same year gives "Yesterday at h:mm a", and anything else gives "MMM
        // d, h:mm a". Minutes and hours are truncated whole values, so 59,999 ms shows "Just now"
        // and 150,000 ms shows "2 minutes ago".
        fun formatRelativeTime(adapter: SessionLogAdapter, date: Date): String {
            val timeFormat = adapter.timeFormat
            val now = Calendar.getInstance()
            val thenCal = Calendar.getInstance().apply { time = date }
            val diff = now.timeInMillis - thenCal.timeInMillis

            val minutes = diff / (60 * 1000)
            val hours = diff / (60 * 60 * 1000)

            return when {
                minutes < 1 -> "Just now"
                minutes < 60 -> "$minutes ${if (minutes == 1L) "minute" else "minutes"} ago"
                // The day check makes the calendar day count, not just elapsed time. At 00:30, an
                // entry from 22:30 the evening before is 2 hours old but on another day. Within
                // the same year, it therefore falls through to "Yesterday at 10:30 PM".
                hours < 24 && now.get(Calendar.DAY_OF_YEAR) == thenCal.get(Calendar.DAY_OF_YEAR) ->
                    "$hours ${if (hours == 1L) "hour" else "hours"} ago"

                now.get(Calendar.YEAR) == thenCal.get(Calendar.YEAR) && 
                now.get(Calendar.DAY_OF_YEAR) == thenCal.get(Calendar.DAY_OF_YEAR) ->
                    "Today at ${timeFormat.format(date)}"

                now.get(Calendar.YEAR) == thenCal.get(Calendar.YEAR) && 
                now.get(Calendar.DAY_OF_YEAR) - thenCal.get(Calendar.DAY_OF_YEAR) == 1 ->
                    "Yesterday at ${timeFormat.format(date)}"

                else -> adapter.dateTimeFormat.format(date)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_session_log, parent, false)
        return SessionLogViewHolder(this, view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val log = getItem(position)
        val vh = holder as SessionLogViewHolder

        // Set timestamp and its click listener
        vh.timestamp.text = formatRelativeTime(this, log.timestamp)
        // A new listener on each bind keeps the click tied to the entry this row now shows.
        vh.timestamp.setOnClickListener(
            MultiActionClickListener(1, vh, this, log)
        )

        vh.direction.text = "[${log.sessionType}] ${log.direction}"

        // Set event type with error indication
        vh.eventType.text = log.eventType
        vh.eventType.setTextColor(
            if (log.isError) vh.itemView.context.getColor(R.color.red_500)
            else vh.itemView.context.getColor(R.color.dodger_blue)
        )

        // Format content if it's JSON
        val formattedContent = try {
            // Only content whose first character is { or [ is tried as JSON, so text with leading
            // spaces, or plain text, is shown as is.
            if (log.content.startsWith("{") || log.content.startsWith("[")) {
                val json = JsonParser.parseString(log.content)
                gson.toJson(json) // Format it nicely
            } else {
                log.content
            }
        } catch (e: Exception) {
            log.content
        }

        vh.content.text = formattedContent
    }
}
