/*
 * Holds the seven TextViews of a session row and provides the byte and duration formatters that
 * SessionAdapter uses when binding.
 */
package app.adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mirera.vgep.R

class SessionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val sessionType: TextView = itemView.findViewById(R.id.tv_session_type)!!
    val startTime: TextView = itemView.findViewById(R.id.tv_start_time)!!
    val endTime: TextView = itemView.findViewById(R.id.tv_end_time)!!
    val duration: TextView = itemView.findViewById(R.id.tv_duration)!!
    val status: TextView = itemView.findViewById(R.id.tv_status)!!
    val uploadData: TextView = itemView.findViewById(R.id.tv_upload_data)!!
    val downloadData: TextView = itemView.findViewById(R.id.tv_download_data)!!

    companion object {
        /**
         * Uses 1024-based units with one decimal, so 1536 gives "1.5 KB" and 5,242,880 gives "5.0
         * MB". Values below 1024 print as whole bytes, and String.format follows the default
         * locale for the decimal separator.
         */
        fun formatBytes(bytes: Long): String {
            return when {
                bytes >= 1024 * 1024 * 1024 -> String.format("%.1f GB", bytes / (1024.0 * 1024.0 * 1024.0))
                bytes >= 1024 * 1024 -> String.format("%.1f MB", bytes / (1024.0 * 1024.0))
                bytes >= 1024 -> String.format("%.1f KB", bytes / 1024.0)
                else -> "$bytes B"
            }
        }

        /**
         * Splits milliseconds into whole hours, minutes and seconds and drops leading zero units.
         * For example, 3,725,000 gives "1h 2m 5s", 65,000 gives "1m 5s" and 999 gives "0s". Hours
         * are not capped at 24.
         */
        fun formatDuration(millis: Long): String {
            val seconds = (millis / 1000) % 60
            val minutes = (millis / (1000 * 60)) % 60
            val hours = millis / (1000 * 60 * 60)

            return if (hours > 0) {
                "${hours}h ${minutes}m ${seconds}s"
            } else if (minutes > 0) {
                "${minutes}m ${seconds}s"
            } else {
                "${seconds}s"
            }
        }
    }
}
