package app.adapters

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SubscriptionCardBinding

/**
 * View holder whose item view is the binding's root layout.
 *
 * @property binding Binding for the item.
 */
class ViewBindingHolder(val binding: SubscriptionCardBinding) : RecyclerView.ViewHolder(binding.root as ConstraintLayout)
