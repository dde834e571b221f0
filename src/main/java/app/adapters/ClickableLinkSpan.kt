/*
 * Draws a tappable link in a fixed blue, underlined only for style 0. A tap gives haptic feedback
 * and stops speech, then sends Play Store links to openAppForUrl and passes every other URL to the
 * optional urlHandler.
 */
package app.adapters

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class ClickableLinkSpan(
    private val style: Int,
    private val url: String,
    private val viewModel: ChatFragment2
) : ClickableSpan() {
    override fun onClick(widget: View) {
        com.bumptech.glide.f_2.performHapticClick(widget)
        viewModel.stopSpeaking()
        if (url.contains("play.google.com/store")) {
            viewModel.openAppForUrl(url)
        } else {
            viewModel.urlHandler?.invoke(url)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Style 0 is underlined, any other style is not
        ds.isUnderlineText = style == 0
        ds.color = Color.parseColor("#2496F3") // light blue link color
    }
}
