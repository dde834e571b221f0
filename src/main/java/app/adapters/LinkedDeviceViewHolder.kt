package app.adapters

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.x_2

/**
 * Roots the holder at the binding's ConstraintLayout, which must be that type or the cast throws.
 */
class LinkedDeviceViewHolder(
    val binding: x_2
) : RecyclerView.ViewHolder(binding.b as ConstraintLayout)
