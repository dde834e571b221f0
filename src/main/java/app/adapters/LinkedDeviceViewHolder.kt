package app.adapters

import androidx.recyclerview.widget.RecyclerView
import databinding.LinkedDevicesRecyclerViewAdapterBinding

/**
 * Roots the holder at the binding's ConstraintLayout.
 */
class LinkedDeviceViewHolder(
    val binding: LinkedDevicesRecyclerViewAdapterBinding
) : RecyclerView.ViewHolder(binding.root)
