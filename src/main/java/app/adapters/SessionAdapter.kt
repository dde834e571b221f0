/*
 * Shows sessions with their type, start and end times, duration and status, plus traffic totals
 * for VPN sessions, and calls onSessionClick when a row is tapped. While the adapter is attached
 * to a RecyclerView, it keeps a TaskRunner, built with a reference to this adapter, posted on a
 * main-thread Handler. That runner is removed on detach. Formatting of bytes and durations is
 * delegated to SessionViewHolder's companion functions.
 */
package app.adapters

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.task.TaskRunner
import com.mirera.domain.model.Session
import com.mirera.domain.model.SessionType
import com.mirera.vgep.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.absoluteValue

class SessionAdapter(
    val onSessionClick: (Session) -> Unit
) : ListAdapter<Session, RecyclerView.ViewHolder>(
    DiffCallback(6)
) {
    /**
     * The handler uses the main looper, so the runner executes on the UI thread where adapter and
     * view calls belong.
     */
    val handler = Handler(Looper.getMainLooper())
    var updateRunnable: TaskRunner? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // A new runner is built on each attach and stored, so onDetachedFromRecyclerView can
        // cancel that same instance.
        updateRunnable = TaskRunner(
            this, 14
        )
        handler.post(updateRunnable!!)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // removeCallbacks drops any pending posts of this runner, so it does not run after the
        // list leaves the RecyclerView.
        updateRunnable?.let { handler.removeCallbacks(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_session, parent, false)
        return SessionViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val session = getItem(position)
        val vh = holder as SessionViewHolder

        vh.sessionType.text = "Type: ${session.sessionType.name}"
        vh.startTime.text = "Start: ${
            SimpleDateFormat("MMM dd, HH:mm:ss", Locale.getDefault())
                .format(Date(session.startTime))
        }"

        // Handle end time
        val endTime = session.endTime
        // Visibility is set in both branches because holders are recycled, and a row that once
        // showed an end time would otherwise keep it.
        if (endTime != null) {
            val formattedEndTime = SimpleDateFormat("MMM dd, HH:mm:ss", Locale.getDefault())
                .format(Date(endTime))
            vh.endTime.text = "End: $formattedEndTime"
            vh.endTime.visibility = View.VISIBLE
        } else {
            vh.endTime.visibility = View.GONE
        }

        // Handle duration - show duration for both active and ended sessions
        val duration = session.duration
        // A stored duration wins over the live calculation, even for an active session.
        if (duration != null) {
            vh.duration.text = "Duration: ${SessionViewHolder.formatDuration(duration)}"
            vh.duration.visibility = View.VISIBLE
        } else if (session.isActive) {
            // Calculate running duration for active sessions
            val currentDuration = System.currentTimeMillis() - (session.startTime)
            // The running value is read from the clock at bind time and only changes when the row
            // is bound again. For example, a start 125,000 ms ago shows "2m 5s".
            vh.duration.text = "Duration: ${SessionViewHolder.formatDuration(currentDuration.absoluteValue)}"
            vh.duration.visibility = View.VISIBLE
        } else {
            vh.duration.visibility = View.GONE
        }

        vh.status.text = if (session.isActive) "ACTIVE" else "ENDED"
        vh.status.setTextColor(
            if (session.isActive)
                vh.itemView.context.getColor(android.R.color.holo_green_dark)
            else
                vh.itemView.context.getColor(android.R.color.darker_gray)
        )

        // Only VPN sessions show traffic. The parent container of the upload text is toggled, so
        // everything in it appears or disappears together, and nothing changes if that parent is
        // not a View.
        if (session.sessionType == SessionType.VPN) {
            vh.uploadData.text = "↑ ${SessionViewHolder.formatBytes(session.totalDataUp)}"
            vh.downloadData.text = "↓ ${SessionViewHolder.formatBytes(session.totalDataDown)}"
            vh.uploadData.parent?.let { (it as? View)?.visibility = View.VISIBLE }
        } else {
            vh.uploadData.parent?.let { (it as? View)?.visibility = View.GONE }
        }

        // The listener is replaced on each bind so that a recycled row reports its current
        // session.
        holder.itemView.setOnClickListener {
            onSessionClick(session)
        }
    }
}
