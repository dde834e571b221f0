/*
 * A ListAdapter that uses DiffCallback's default kind, so two rows match only when the whole
 * ServerConnection is equal. Formatting is left to the two functions given at construction, which
 * keeps unit and locale choices with the screen.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.mirera.domain.model.ServerConnection
import com.mirera.vgep.R

/**
 * Server connections of one VPN session on the data-usage tab: server, status, traffic and
 * duration, formatted by the functions the screen passes in.
 */
class ConnectionAdapter(
    private val formatBytes: (Long) -> String,
    private val formatDuration: (Long) -> String,
) : ListAdapter<ServerConnection, ConnectionAdapter.ConnectionViewHolder>(DiffCallback<ServerConnection>()) {

    class ConnectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Lookups are asserted non-null, so a layout missing either id fails as soon as the holder
         * is created.
         */
        val serverName: TextView = itemView.findViewById(R.id.tv_connection_server)!!
        val details: TextView = itemView.findViewById(R.id.tv_connection_details)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConnectionViewHolder =
        ConnectionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_connection, parent, false))

    override fun onBindViewHolder(holder: ConnectionViewHolder, position: Int) {
        val connection = getItem(position)
        // The status appears as its enum constant name, in parentheses after the server name.
        holder.serverName.text = "${connection.serverName} (${connection.connectionStatus.name})"
        // An open connection has no duration yet; it is measured up to now.
        val duration = connection.connectionDuration
            ?: ((connection.connectionEndTime ?: System.currentTimeMillis()) - connection.connectionStartTime)
        // For example, with start 1000, no stored duration, no end and a current time of 61000,
        // formatDuration receives 60000.
        holder.details.text = "↑ ${formatBytes(connection.dataUp)}  ↓ ${formatBytes(connection.dataDown)}  ${formatDuration(duration)}"
    }
}
