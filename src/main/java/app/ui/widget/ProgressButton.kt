/*
 * A ProgressBar whose showLoading switches between VISIBLE and GONE, while hideLoading chooses
 * INVISIBLE or GONE and also sets the enabled state. showLoading never touches isEnabled, so the
 * state hideLoading set carries into the next show.
 */
package app.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * The referral dashboard's progress loader: [showLoading] while the progress is requested,
 * [hideLoading] once an answer or an error arrives.
 */
class ProgressButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ProgressBar(context, attrs) {

    fun showLoading(show: Boolean) {
        visibility = if (show) VISIBLE else GONE
    }

    /** Hides the loader, keeping its space when [keepSpace]; [enabled] is its state afterwards. */
    fun hideLoading(keepSpace: Boolean, enabled: Boolean) {
        // INVISIBLE keeps the loader's space in the layout so neighbours do not shift; GONE
        // releases it.
        visibility = if (keepSpace) INVISIBLE else GONE
        isEnabled = enabled
    }
}
