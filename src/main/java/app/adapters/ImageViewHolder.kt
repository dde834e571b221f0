package app.adapters

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/**
 * ViewHolder that shows a single image
 */
class ImageViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)
