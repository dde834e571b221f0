package app.adapters

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import subscription.SubscriptionItem
import app.vpn.DialogManager
import com.mirera.domain.model.socket.chat.SocketSessionLog
import com.mirera.vgep.R
import com.mirera.vgep.fragment.chat.ImageGalleryFragment
import com.bumptech.glide.c_2
import com.bumptech.glide.f_2

/**
 * One listener serving several unrelated actions; the meaning of data, holder and extra depends on
 * action, and a mismatch throws on cast.
 */
class MultiActionClickListener(
    private val action: Int,
    private val data: Any?,
    private val holder: Any?,
    private val extra: Any?
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val imageUrls = data as List<String>
                val clickedUrl = extra as String
                val adapter = holder as ChatMessageAdapter
                // An URL not found in the list opens the gallery at the first image instead of
                // index -1.
                val startIndex = imageUrls.indexOf(clickedUrl).coerceAtLeast(0)
                ImageGalleryFragment().apply {
                    arguments = c_2.c(
                        Pair("images", imageUrls.toTypedArray()),
                        Pair("startIndex", startIndex)
                    )
                }.show(adapter.activity.supportFragmentManager, "ImageGallery")
            }
            1 -> {
                val vh = data as SessionLogViewHolder
                val adapter = holder as SessionLogAdapter
                val log = extra as SocketSessionLog
                val dateView = vh.timestamp
                // Toggles between full date and relative time by comparing the shown text with the
                // full format.
                dateView.text = if (dateView.text == adapter.fullDateFormat.format(log.timestamp)) {
                    adapter.formatRelativeTime(log.timestamp)
                } else {
                    adapter.fullDateFormat.format(log.timestamp)
                }
            }
            2 -> {
                val adapter = data as SubscriptionAdapter
                val vh = holder as SubscriptionViewHolder
                val item = extra as SubscriptionItem
                f_2.performHapticClick(v)
                // Absolute position may be NO_POSITION (-1) if the row was removed before the
                // click landed.
                adapter.selectedPosition = vh.getAbsoluteAdapterPosition()
                adapter.isSubscribed = true
                (vh.binding.g as RadioButton).isChecked = true
                adapter.itemClickListener(item)
                (vh.binding.i as ConstraintLayout).setBackgroundResource(R.drawable.subscription_card_selected_background)
                // Full refresh so the previously selected card loses its selected background.
                adapter.notifyDataSetChanged()
            }
            else -> {
                val dialogBuilder = data as DialogManager
                val input = holder as EditText
                val dialog = extra as AlertDialog
                f_2.performHapticClick(v)
                // The dialog stays open unless the controller exists and accepts the input.
                if (dialogBuilder.settingsController?.invoke(input.text.toString()) == true)
                    dialog.dismiss()
            }
        }
    }
}
