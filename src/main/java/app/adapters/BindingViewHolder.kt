/*
 * Wraps a list item binding in a RecyclerView holder built on its root view.
 */
package app.adapters

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ListItemBinding

class BindingViewHolder(val binding: ListItemBinding) : RecyclerView.ViewHolder(binding.root)
