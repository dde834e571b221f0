/*
 * Binds a fixed list of ServerResponse rows. On each bind it rereads the saved server URL and
 * category to decide which card is highlighted. It splits the name into city and country and shows
 * a signal percentage and icon, plus Telegram, upgrade and subscription badges. It then loads the
 * flag with Glide and sets a click listener that reports the row to listener. Each badge
 * visibility is set on every branch, so a recycled holder carries nothing over from an earlier
 * row.
 */
package app.adapters

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.data.remote.dto.ServerResponse
import com.mirera.vgep.R
import com.mirera.vgep.fragment.vpn.serverlist.ServerListListener
import com.bumptech.glide.f_2
import java.util.Locale

class ServerListAdapter(
    private val servers: List<ServerResponse>,
    val listener: ServerListListener,
    var hideSubscriptionBadges: Boolean,
    private val preferences: SharedPreferenceManager
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A row is highlighted only when the saved category equals this exact value. A saved URL
     * stored with a null or different category therefore highlights no row.
     */
    private val currentCategory: String = "Global"

    override fun getItemCount(): Int = servers.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.server_list_item, parent, false)
        return ServerViewHolder(this, view)
    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val holder = viewHolder as ServerViewHolder
        val currentServer = servers[position]
        // Preferences are read on every bind, so a changed selection shows once rows are rebound,
        // with no selection state kept in the adapter.
        val savedServerUrl: String? = preferences.getSelectedServerUrl()
        val savedServerCategory: String? = preferences.getSelectedServerCategory()
        val context = holder.itemView.context
        // A name such as "Paris - France" gives two parts. A name with no separator, or with two
        // or more separators, falls to the else branch and shows the whole name in both fields.
        val parts = currentServer.name.split(" - ")
        // A null or empty saved URL never counts as selected, even for a server whose URL is also
        // empty.
        val isSelected = !savedServerUrl.isNullOrEmpty() &&
                currentServer.url == savedServerUrl &&
                currentCategory == savedServerCategory

        val strokeColorAttrId: Int = if (isSelected) {
            R.attr.category_selected_bg_color
        } else {
            R.attr.server_list_background_color
        }
        val typedValue = TypedValue()
        // With resolveRefs true the attribute is followed to its final value, and typedValue.data
        // is then used directly as the card colour.
        context.theme.resolveAttribute(strokeColorAttrId, typedValue, true)
        holder.cardView.setCardBackgroundColor(typedValue.data)
        if (parts.size == 2) {
            val cityName = parts[0].trim()
            val countryName = parts[1].trim()
            holder.cityName.text = cityName
            holder.countryName.text = countryName
        } else {
            holder.cityName.text = currentServer.name
            holder.countryName.text = currentServer.name
        }

        val signalValue = currentServer.strengthValue

        // Inverts strengthValue into a percentage clamped to 0..100. A value of 12 gives 88.00, -5
        // gives 100.00 and 130 gives 0.00.
        val strengthPercent = (100 - signalValue).toDouble().coerceIn(0.0, 100.0)
        // Locale.US keeps a dot as the decimal separator on every device locale.
        val formattedPercent = String.format(Locale.US, "%.2f", strengthPercent)

        holder.ping.text = "$formattedPercent%"
        f_2.logDebug(holder, "TunnelAdapter server response: $formattedPercent")

        // Strength 1 uses the fast icon and colour, 2 or 3 use the medium ones, and any other
        // value hides both the icon and the percentage text.
        when (currentServer.strength) {
            1 -> {
                holder.signalIv.visibility = View.VISIBLE
                holder.ping.visibility = View.VISIBLE
                holder.ping.setTextColor(context.getColor(R.color.welsh_onion))
                holder.signalIv.setImageResource(R.drawable.ic_fast_speed)
            }

            2, 3 -> {
                holder.signalIv.visibility = View.VISIBLE
                holder.ping.visibility = View.VISIBLE
                holder.ping.setTextColor(context.getColor(R.color.banana_boat))
                holder.signalIv.setImageResource(R.drawable.ic_medium_speed)
            }

            else -> {
                holder.signalIv.visibility = View.GONE
                holder.ping.visibility = View.GONE
                // Clearing the drawable keeps a recycled row from holding an earlier icon while
                // hidden.
                holder.signalIv.setImageDrawable(null)
            }
        }

        // Telegram support
        val isTelegram = currentServer.type?.any {
            it.equals("Telegram", ignoreCase = true)
        } == true

        if (isTelegram)
            holder.telegramIv.visibility = View.VISIBLE
        else holder.telegramIv.visibility = View.GONE

        // Show the "up to servers" label only when it is a non-blank string
        if (currentServer.upToServers is String && !(currentServer.upToServers as? String).isNullOrBlank()) {
            holder.updateFrame.visibility = View.VISIBLE
            holder.updateText.text = currentServer.upToServers as? String
        } else {
            // INVISIBLE keeps the frame's space, so row layout is the same with or without the
            // label.
            holder.updateFrame.visibility = View.INVISIBLE
        }

        // Check the subscription level and set the icon visibility
        when (currentServer.subsLevel) {
            "Pro" -> {
                holder.proAdFrame.visibility = View.VISIBLE
                holder.adAdFrame.visibility = View.GONE
                holder.upIv.visibility = View.GONE
            }

            "Ad" -> {
                holder.proAdFrame.visibility = View.GONE
                holder.adAdFrame.visibility = View.VISIBLE

                // Show bandwidth icon only for Ad servers
                holder.upIv.visibility = View.VISIBLE
            }

            else -> {
                // proFrame is hidden here so a recycled row does not keep a Pro badge from an
                // earlier bind.
                holder.proAdFrame.visibility = View.GONE
                holder.adAdFrame.visibility = View.VISIBLE
                holder.upIv.visibility = View.GONE
            }
        }
        // This runs after the subsLevel branch, so it overrides both frames; upIv keeps whatever
        // that branch set.
        if (hideSubscriptionBadges) {
            holder.proAdFrame.visibility = View.GONE
            holder.adAdFrame.visibility = View.GONE
        }

        if (isTelegram) {
            // If there are Telegram icons, we set a modest end margin for bandwidthIconView
            setEndMargin(holder.upIv, 10)
        } else {
            // If not, we keep the end margin at 0
            setEndMargin(holder.upIv, 0)
        }


        // Load flag image
        com.bumptech.glide.Glide.with(context)
            .load(currentServer.flag.replace("http://", "https://", false))
            .error(R.drawable.web_icon)
            .placeholder(R.mipmap.ic_launcher_foreground)
            .listener(ImageLoadListener(holder, 2))
            .into(holder.pingImage)

        // Type 1 makes ServerItemClickListener cast to ServerViewHolder and ServerListAdapter. The
        // position is the one captured at bind time.
        holder.itemView.setOnClickListener(
            ServerItemClickListener(
                holder,
                this,
                position,
                currentServer,
                1
            )
        )
    }

    companion object {
        /**
         * The result is truncated toward zero, so 10 dp at density 2.75 gives 27 px.
         */
        fun dpToPixels(dp: Int, context: Context): Int {
            val density = context.resources.displayMetrics.density
            return (dp * density).toInt()
        }

        fun setEndMargin(view: ImageView, endMarginDp: Int) {
            // The cast throws ClassCastException if the parent does not give MarginLayoutParams.
            // Only the right margin varies; left, top and bottom are reset to 0.
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(
                dpToPixels(0, view.context),
                dpToPixels(0, view.context),
                dpToPixels(endMarginDp, view.context),
                dpToPixels(0, view.context)
            )
            // Reassigning layoutParams requests a new layout, so the changed margin takes effect.
            view.layoutParams = params
        }
    }

}
