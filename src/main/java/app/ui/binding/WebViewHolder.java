/*
 * Holds the WebView handed to its constructor and nothing else.
 */
package app.ui.binding;

import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class WebViewHolder {
    public final WebView webView;

    public WebViewHolder(
            ConstraintLayout ignored,
            WebView webView
    ) {
        this.webView = webView;
    }
}
