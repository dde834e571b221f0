/*
 * Shows a list of image URLs in a RecyclerView: each item is an ImageView built in code that fills
 * its parent, and Glide loads the URL at the bound position into it.
 */
package app.adapters

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

class ImageAdapter(
    @JvmField
    val images: List<String>
) : RecyclerView.Adapter<ImageViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val imageView = ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // FIT_CENTER scales the whole image to fit inside the view and keeps its aspect ratio,
            // so wide or tall images leave empty bands.
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
        return ImageViewHolder(imageView)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val url = images[position]
        // Glide ties the request to the view's context, so the load follows that context's
        // lifecycle.
        Glide.with(holder.imageView.context).load(url).into(holder.imageView)
    }

    override fun getItemCount(): Int = images.size
}
