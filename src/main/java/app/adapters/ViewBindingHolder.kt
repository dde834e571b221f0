package app.adapters

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.datatransport.cct.internal.s_2

/**
 * View holder whose item view is the binding's root layout.
 *
 * @property binding Binding for the item.
 */
class ViewBindingHolder(val binding: s_2) : RecyclerView.ViewHolder(binding.a as ConstraintLayout)
