/*
 * Click listener whose untyped fields are cast according to action. Action 1 treats data as the
 * session log holder, holder as the adapter and extra as the log. Any other action throws
 * IllegalArgumentException on click.
 */
package app.adapters

import android.view.View
import com.mirera.domain.model.socket.chat.SocketSessionLog

class MultiActionClickListener(
    private val action: Int,
    private val data: Any?,
    private val holder: Any?,
    private val extra: Any?
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            1 -> {
                val vh = data as SessionLogViewHolder
                val adapter = holder as SessionLogAdapter
                val log = extra as SocketSessionLog
                val dateView = vh.timestamp
                // Toggles the timestamp by comparing its text to the full date of the log. If they
                // match, the relative time is shown; if not, the full date is shown. The first tap
                // therefore depends on which form was bound.
                dateView.text = if (dateView.text == adapter.fullDateFormat.format(log.timestamp)) {
                    SessionLogAdapter.formatRelativeTime(adapter, log.timestamp)
                } else {
                    adapter.fullDateFormat.format(log.timestamp)
                }
            }
            else -> throw IllegalArgumentException("Unknown action $action")
        }
    }
}
