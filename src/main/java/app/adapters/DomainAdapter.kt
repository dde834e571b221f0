/*
 * Lists domain strings through a ListAdapter with equality diffing, so a renamed domain counts as
 * one removal plus one insertion. Each tap hands the row's domain text to the handler given at
 * construction.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.DomainListBinding
import com.mirera.vgep.R

/** The bypassed domains, one row each with edit and delete buttons. */
class DomainAdapter(
    private val onEdit: (String) -> Unit,
    private val onDelete: (String) -> Unit
) : ListAdapter<String, DomainAdapter.DomainViewHolder>(DiffCallback<String>()) {

    class DomainViewHolder(val binding: DomainListBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DomainViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.bypass_item_domain, parent, false)
        /**
         * The binding wraps the view that was just inflated instead of inflating its own.
         */
        return DomainViewHolder(DomainListBinding(view))
    }

    override fun onBindViewHolder(holder: DomainViewHolder, position: Int) {
        // Listeners are set again on every bind, so a recycled row always reports the domain it
        // currently shows.
        val domain = getItem(position)
        holder.binding.label.text = domain
        // endFrame is the edit button's container, startFrame the delete button's.
        holder.binding.endFrame.setOnClickListener { onEdit(domain) }
        holder.binding.startFrame.setOnClickListener { onDelete(domain) }
    }
}
