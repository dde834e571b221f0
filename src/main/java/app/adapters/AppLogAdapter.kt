/*
 * Shows app log entries in a RecyclerView. onCreateViewHolder inflates a row and wraps it in
 * AppLogViewHolder, and onBindViewHolder fills that holder's cached TextViews with the level, tag,
 * message and formatted time. The level badge is colored by the log level, and a saved badge
 * reflects isSaved. A long press hands the entry to onToggleSaved; the adapter changes nothing
 * itself, so the row updates only when a new list is submitted.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.mirera.domain.model.AppLog
import com.mirera.vgep.R
import com.mirera.vgep.fragment.settings.ViewClickHandler

class AppLogAdapter(val onToggleSaved: (AppLog) -> Unit) :
    ListAdapter<AppLog, RecyclerView.ViewHolder>(DiffCallback(1)) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_app_log, parent, false)
        return AppLogViewHolder(this, view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns AppLogViewHolder.
        val vh = holder as AppLogViewHolder
        val log = getItem(position)

        vh.level.text = log.level
        vh.tag.text = log.tag
        vh.message.text = log.message
        vh.timestamp.text = log.formattedTime()

        // A new listener is set on each bind so that a recycled row's timestamp click acts on the
        // entry it now shows, not the one it showed before.
        vh.timestamp.setOnClickListener(
            ViewClickHandler(3, vh, log)
        )

        // Set different colors based on log level
        val levelColors = when (log.level) {
            "E" -> Pair(R.color.red_500, android.R.color.white)
            "W" -> Pair(R.color.yellow_500, android.R.color.black)
            "I" -> Pair(R.color.teal_200, android.R.color.black)
            "V" -> Pair(R.color.grey_500, android.R.color.white)
            else -> Pair(R.color.blue_500, android.R.color.white)
        }

        // first is the badge background and second its text color. For example, level "W" gives a
        // yellow badge with black text, and any unlisted level such as "D" falls to blue with
        // white text.
        vh.level.setBackgroundColor(ContextCompat.getColor(vh.itemView.context, levelColors.first))
        vh.level.setTextColor(ContextCompat.getColor(vh.itemView.context, levelColors.second))

        // Visibility is set in both cases because recycled rows would otherwise keep the previous
        // entry's badge.
        vh.savedBadge.visibility =
            if (log.isSaved) View.VISIBLE else View.GONE

        // Returning true consumes the long press, so no regular click follows it.
        vh.itemView.setOnLongClickListener {
            onToggleSaved(log)
            true
        }
    }
}
