/*
 * Like ClickableLinkSpan, but built on URLSpan with a caller-chosen colour and always underlined.
 * A tap gives haptic feedback and stops speech, then sends Play Store links to openAppForUrl and
 * other URLs to the optional urlHandler.
 */
package app.adapters

import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View

class UrlClickSpan(
    private val color: Int,
    private val url: String,
    private val viewModel: ChatFragment2
) : URLSpan(url) {

    /**
     * Because super is never called, URLSpan's default handling of the url does not run.
     */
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
        ds.color = color   // Apply the custom link color
        ds.isUnderlineText = true
    }
}
