/*
 * One listener class serves two server lists and a star rating row, and type decides how its
 * untyped fields are cast. Types 0 and 1 give haptic feedback and pass the position and
 * ServerResponse to the listener of ServerAdapter or ServerListAdapter. Type 2, built by the
 * second constructor, stores a one-based rating in a shared IntRef, refreshes the stars and plays
 * a press animation.
 */
package app.adapters

import android.view.View
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.recyclerview.widget.RecyclerView
import com.mirera.vgep.fragment.vpn.ViewActionRunnable
import app.vpn.DialogManager
import com.mirera.data.remote.dto.ServerResponse
import com.bumptech.glide.f_2
import kotlin.jvm.internal.Ref

class ServerItemClickListener private constructor(
    private val type: Int,
    private val position: Int,
    private val response: Any?,
    private val holder: Any?,
    private val adapter: Any?
) : View.OnClickListener {
    /**
     * The type passed here should be 0 or 1 and must match the holder and adapter classes, or the
     * casts in onClick throw.
     */
    constructor(holder: RecyclerView.ViewHolder, adapter: RecyclerView.Adapter<*>, position: Int, response: ServerResponse, type: Int) : this(type, position, response, holder, adapter)
    /**
     * The dialog argument is not kept. The view goes into response, and the counter and star list
     * go into holder and adapter, which is where type 2 expects them.
     */
    constructor(counter: Ref.IntRef, position: Int, dialog: DialogManager, servers: List<*>, view: ImageFilterView) : this(2, position, view, counter, servers)
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val vh = holder as ServerViewHolder2
                f_2.performHapticClick(vh.itemView)
                (adapter as ServerAdapter).listener.onServerSelected(position, response as ServerResponse)
            }
            1 -> {
                val vh = holder as ServerViewHolder
                f_2.performHapticClick(vh.itemView)
                (adapter as ServerListAdapter).listener.onServerSelected(position, response as ServerResponse)
            }
            else -> {
                val counter = holder as Ref.IntRef
                val servers = adapter as List<*>
                val button = response as ImageFilterView
                // Position is zero-based, so tapping the third star stores 3.
                counter.element = position + 1
                // Only ImageFilterView entries of the list reach updateStars; other elements are
                // dropped by the filter.
                DialogManager.updateStars(counter.element, servers.filterIsInstance<ImageFilterView>())
                button.animate().scaleX(0.9f).scaleY(0.9f).setDuration(100L).withEndAction(
                    ViewActionRunnable(button, 2)
                ).start()
            }
        }
    }
}
