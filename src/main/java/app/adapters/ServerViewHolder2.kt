/*
 * Holds the views of one proxy server row, plus the coroutine job and fade flag that ServerAdapter
 * manages during binding. crossfade swaps two views using overlapping alpha animations.
 * formatRemaining turns a millisecond count into hours, minutes and seconds text for the timer.
 */
package app.adapters

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.mirera.vgep.R
import com.mirera.vgep.fragment.vpn.ViewActionRunnable
import kotlinx.coroutines.Job
import java.util.concurrent.TimeUnit

// View holder for a proxy server row with a cache-expiry timer
class ServerViewHolder2(
    private val adapter: ServerAdapter,
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Each lookup uses !!, so inflating a layout that lacks one of these ids throws when the
     * holder is created.
     */
    val nameView: TextView = itemView.findViewById(R.id.tv_proxy_flag_name)!!
    val flagView: ImageFilterView = itemView.findViewById(R.id.img_proxy_flag)!!
    val loadingView: ProgressBar = itemView.findViewById(R.id.pg_proxy_flag_loading)!!
    val timerView: TextView = itemView.findViewById(R.id.tv_timer)!!
    val timerLayout: ConstraintLayout = itemView.findViewById(R.id.cl_server_list_timer)!!
    val linkAltView: ImageView = itemView.findViewById(R.id.iv_proxy_setting_link_alt)!!

    var job: Job? = null
    /**
     * Reset to false on every bind, so the first fade runs once per bind.
     */
    var crossfadeDone = false

    // Fades viewIn in over a second and viewOut out over 200 ms
    fun crossfade(viewOut: View, viewIn: View) {
        // Starting at alpha 0 makes the incoming view fade up from invisible, even if an earlier
        // fade left it opaque.
        viewIn.alpha = 0f
        viewIn.visibility = View.VISIBLE
        viewIn.animate()
            .alpha(1f)
            .setDuration(1000L)
            .withEndAction(ViewActionRunnable(viewOut, 2))
            .start()
        // The outgoing fade finishes well before the incoming one, whose end action then runs with
        // viewOut.
        viewOut.animate().alpha(0f).setDuration(200L).start()
    }

    /**
     * Zero parts are dropped except seconds when everything is zero: 65,000 ms gives "1m, 5s",
     * 5,000 gives "5s" and 0 gives "0s".
     */
    fun formatRemaining(millis: Long): String =
        buildString {
            val h = TimeUnit.MILLISECONDS.toHours(millis)
            val m = TimeUnit.MILLISECONDS.toMinutes(millis) % 60
            val s = TimeUnit.MILLISECONDS.toSeconds(millis) % 60
            if (h > 0) {
                append("$h hr")
                if (m > 0 || s > 0) append(", ")
            }
            if (m > 0 || h > 0) {
                append("${m}m")
                if (s > 0) append(", ")
            }
            if (s > 0 || (h == 0L && m == 0L)) {
                append("${s}s")
            }
        }

}
