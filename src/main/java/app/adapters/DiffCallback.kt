/*
 * Item identity depends on the constructor's kind; the default -1 falls back to equality. Contents
 * are compared by equality for every kind.
 */
package app.adapters

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.mirera.domain.model.AppLog
import com.mirera.domain.model.Session

/**
 * The list adapters' item callback; [kind] names the row type: rows with an id (1 app logs,
 * 6 sessions) are the same item when their ids match, the others when they are equal.
 */
class DiffCallback<T : Any>(private val kind: Int = -1) : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = when (kind) {
        // Kinds 1 and 6 cast both items without a check, so a list of another type created with
        // those kinds throws ClassCastException.
        1 -> (oldItem as AppLog).id == (newItem as AppLog).id
        6 -> (oldItem as Session).id == (newItem as Session).id
        else -> oldItem == newItem
    }

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem
}
