package app.adapters

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.BypassItemAppBinding

/** Row holder of [BypassAppAdapter]: one app with its bypass switch. */
class DomainItemViewHolder(
    val adapter: BypassAppAdapter,
    val binding: BypassItemAppBinding
) : RecyclerView.ViewHolder(binding.root)
