/*
 * Glide listeners that turn off a server row's loading spinner once its flag image finishes
 * loading. The function serves ServerViewHolder2 rows; the class serves ServerViewHolder rows
 * chosen by a kind code and throws for any other code. On success the flag or ping image is shown;
 * on failure only the spinner is hidden.
 */
package app.adapters

import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/** Listener for flag-image load → hide spinner and show icon */
fun imageLoadListener2(viewHolder: ServerViewHolder2): RequestListener<Drawable> =
    object : RequestListener<Drawable> {
        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            with(viewHolder) {
                loadingView.visibility = View.INVISIBLE
                flagView.visibility = View.VISIBLE
            }
            // Returning false lets Glide still place the drawable in the target view.
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            with(viewHolder) {
                loadingView.visibility = View.INVISIBLE
            }
            // Returning false lets Glide go on to show the request's error drawable, if one was
            // set.
            return false
        }
    }

/**
 * Flag-image load listener of a list row, by [kind]: 2 = a server sheet row ([ServerViewHolder]):
 * the spinner goes away and, once loaded, the flag shows.
 */
class ImageLoadListener(private val holder: RecyclerView.ViewHolder, private val kind: Int) : RequestListener<Drawable> {
    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        // Every kind other than 2 throws, so this listener must be created with kind 2.
        when (kind) {
            // The cast throws ClassCastException if a kind-2 listener was built with some other
            // holder type.
            2 -> with(holder as ServerViewHolder) {
                proProgressBar.visibility = View.INVISIBLE
                pingImage.visibility = View.VISIBLE
            }
            else -> throw IllegalArgumentException("Unknown kind $kind")
        }
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        when (kind) {
            2 -> (holder as ServerViewHolder).proProgressBar.visibility = View.INVISIBLE
            else -> throw IllegalArgumentException("Unknown kind $kind")
        }
        return false
    }
}
