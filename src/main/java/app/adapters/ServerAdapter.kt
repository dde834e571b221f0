/*
 * Shows proxy servers in a list, loading each row's flag with Glide and running a coroutine per
 * row that shows either a link icon or a countdown of how long that server's cached entry in
 * ServerViewModel stays valid. Binding cancels the row's previous job, resets its fade flag, fades
 * in the right view once, then refreshes the timer text each second until the cache expires or
 * stops being valid. Jobs run on the main dispatcher in one adapter scope; recycling a row cancels
 * its job, and detaching from the RecyclerView cancels the whole scope.
 */
package app.adapters

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.viewmodel.ServerViewModel
import com.mirera.data.remote.dto.ServerResponse
import com.mirera.vgep.R
import com.mirera.vgep.fragment.settings.ServerSelectionListener
import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class ServerAdapter(
    private val servers: List<ServerResponse>,
    val listener: ServerSelectionListener,
    private val timerCache: ServerViewModel?
) : ListAdapter<ServerResponse, ServerViewHolder2>(DiffCallback(4)) {

    /**
     * The main dispatcher keeps view updates on the UI thread; SupervisorJob keeps one failed row
     * job from cancelling the others.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServerViewHolder2 {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.proxy_server_list_item, parent, false)
        return ServerViewHolder2(this, view)
    }

    /**
     * The size, like each bound item, comes from the constructor list, not from a list submitted
     * to the ListAdapter.
     */
    override fun getItemCount(): Int = servers.size

    override fun onBindViewHolder(holder: ServerViewHolder2, position: Int) {
        val server = servers[position]

        // A reused holder may still have a job ticking for the server it showed before; cancelling
        // it stops that job writing into this row.
        holder.job?.cancel()
        holder.crossfadeDone = false

        holder.nameView.text = server.name

        // Flag URLs are forced to https; the launcher icon shows while loading and the web icon
        // shows on failure.
        Glide.with(holder.itemView.context)
            .load(server.flag.replace("http://", "https://"))
            .error(R.drawable.web_icon)
            .placeholder(R.mipmap.ic_launcher_foreground)
            .listener(imageLoadListener2(holder))
            .into(holder.flagView)

        holder.itemView.setOnClickListener(ServerItemClickListener(holder, this, position, server, 0))

        holder.job?.cancel()
        holder.linkAltView.visibility = View.GONE
        holder.timerLayout.visibility = View.GONE

        // Servers without an id are keyed by their name's hash code as text, so two id-less
        // servers with equal names share one cache entry.
        val serverId = server.id ?: server.name.hashCode().toString()
        holder.job = scope.launch {

            if (!holder.crossfadeDone) {
                if (timerCache != null && timerCache.isServerCacheValid(serverId)) {
                    // A valid cache with no expiry ends the job before any fade, leaving both the
                    // timer and the link icon hidden.
                    val expiryTime = timerCache.getCacheExpiry(serverId) ?: return@launch
                    val remaining = expiryTime - System.currentTimeMillis()
                    if (remaining > 0L) {
                        // For example, an expiry 65,000 ms ahead fades the timer in over the link
                        // icon and shows "1m, 5s".
                        holder.crossfade(holder.linkAltView, holder.timerLayout)
                        holder.timerView.text = holder.formatRemaining(remaining)
                        com.bumptech.glide.f_2.logDebug(this, "Initial crossfade for serverId=$serverId: ${holder.timerView.text}")
                    } else {
                        holder.crossfade(holder.timerLayout, holder.linkAltView)
                        com.bumptech.glide.f_2.logDebug(this, "Initial crossfade to linkAlt for serverId=$serverId")
                    }
                } else {
                    // No valid cache for this server
                    holder.crossfade(holder.timerLayout, holder.linkAltView)
                    com.bumptech.glide.f_2.logDebug(this, "Initial crossfade to linkAlt (no cache) for serverId=$serverId")
                }
                holder.crossfadeDone = true
            }

            // Validity is checked again on each tick, so if the cache is invalidated the countdown
            // stops and keeps its last shown text.
            while (isActive && timerCache != null && timerCache.isServerCacheValid(serverId)) {
                val expiryTime = timerCache.getCacheExpiry(serverId) ?: break
                val remaining = expiryTime - System.currentTimeMillis()

                // Once the expiry passes, the text is cleared, but the timer layout stays visible
                // until the row is bound again.
                if (remaining <= 0L) {
                    holder.timerView.text = ""
                    break
                }

                holder.timerView.text = holder.formatRemaining(remaining)
                com.bumptech.glide.f_2.logDebug(this, "Timer updated for serverId=$serverId: ${holder.timerView.text}")
                delay(1000)
            }
        }
    }

    override fun onViewRecycled(holder: ServerViewHolder2) {
        super.onViewRecycled(holder)
        holder.job?.cancel()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Cancels every row job at once, since all of them are children of this scope.
        scope.cancel()
    }
}
