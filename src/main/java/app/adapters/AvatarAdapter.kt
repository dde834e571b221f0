/*
 * Shows a list of avatar image URLs with single selection. Each row loads its URL with Glide and
 * shows a tick only at the selected position. A click moves the selection, redraws the old and new
 * rows, and reports the new index to the callback. setSelectedPosition lets a caller restore a
 * choice without firing that callback.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import bindings.ItemAvatarBinding
import com.mirera.vgep.R
import com.bumptech.glide.Glide
import androidx.viewbinding.ViewBindings
/**
 * Adapter for avatar selection RecyclerView
 */
class AvatarAdapter(
    private val avatars: List<String>,
    private val onAvatarSelected: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Index of the ticked avatar; -1 means nothing is selected yet.
     */
    private var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_avatar_selection, parent, false)
        // Id of the view being looked up, reported if it is missing
        var viewId = R.id.ivAvatar
        val ivAvatar = ViewBindings.findChildViewById(view, viewId) as ImageFilterView?
        if (ivAvatar != null) {
            viewId = R.id.ivSelectionTick
            val ivSelectionTick = ViewBindings.findChildViewById(view, viewId) as ImageView?
            if (ivSelectionTick != null) {
                val binding = ItemAvatarBinding(3, view as ConstraintLayout, ivAvatar, ivSelectionTick)
                return AvatarViewHolder(binding)
            }
        }
        // viewId still holds the last id that was looked up, so if ivAvatar is found but
        // ivSelectionTick is not, the message names ivSelectionTick.
        val resourceName = view.resources.getResourceName(viewId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val avatar = holder as AvatarViewHolder
        val avatarUrl = avatars[position]
        val isSelected = position == selectedPosition

        // Load avatar image using Glide with fallback
        Glide.with((avatar.binding.ivAvatar as ImageFilterView).context)
            .load(avatarUrl)
            .placeholder(R.drawable.avatar_fallback)
            .error(R.drawable.avatar_fallback)
            .fitCenter()
            .into(avatar.binding.ivAvatar as ImageFilterView)

        // Show/hide selection tick based on selection state
        (avatar.binding.ivSelectionTick as ImageView).visibility = if (isSelected) View.VISIBLE else View.GONE

        (avatar.binding.root as ConstraintLayout).setOnClickListener {
            val previousSelected = selectedPosition
            // Reads the holder's adapter position when the click happens, not the position
            // captured at bind, so the index reflects where the row is now.
            selectedPosition = avatar.adapterPosition

            // Notify adapter of changes
            notifyItemChanged(previousSelected)
            // Both rows are redrawn so the old tick disappears and the new one appears; for
            // example, moving from 2 to 5 rebinds rows 2 and 5.
            notifyItemChanged(selectedPosition)

            // Notify parent fragment
            onAvatarSelected(selectedPosition)
        }
    }

    override fun getItemCount(): Int = avatars.size

    // Preselects a restored avatar (0-based) before the first bind.
    fun setSelectedPosition(position: Int) {
        val previous = selectedPosition
        selectedPosition = position
        // The -1 sentinel is skipped, so no row is notified when nothing was selected before.
        if (previous >= 0) notifyItemChanged(previous)
        notifyItemChanged(position)
    }
}
