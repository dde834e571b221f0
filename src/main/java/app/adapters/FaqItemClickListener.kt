/*
 * Flips the item's expanded flag in place and redraws the row at the position captured when the
 * listener was created.
 */
package app.adapters

import android.view.View
import com.mirera.domain.model.FaqData

/** Opens or closes one FAQ row and redraws it. */
class FaqItemClickListener(
    private val item: FaqData,
    private val adapter: FaqAdapter,
    private val position: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        item.isExpanded = !item.isExpanded
        adapter.notifyItemChanged(position)
    }
}
