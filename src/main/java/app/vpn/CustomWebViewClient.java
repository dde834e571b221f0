/*
 * Turns WebView client events into three replaceable callbacks for the citation sheet. Each
 * callback starts as a no-op, so a screen sets only the ones it uses. Every event runs
 * WebViewClient's own handling first.
 */
package app.vpn;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * WebView client of the citation sheet: reports page start, page end and main-frame load errors
 * (with the error's description) to the callbacks the screen sets.
 */
public class CustomWebViewClient extends WebViewClient {
  /**
   * Public and mutable: a screen may swap a callback at any time, and the next event calls the new
   * one.
   */
  public Function0<?> onPageStarted = () -> Unit.INSTANCE;
  public Function0<?> onPageFinished = () -> Unit.INSTANCE;
  public Function1<? super String, ?> onReceivedError = description -> Unit.INSTANCE;

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    super.onPageStarted(view, url, favicon);
    onPageStarted.invoke();
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    onPageFinished.invoke();
  }

  @Override
  public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    super.onReceivedError(view, request, error);
    // Failed sub-resources (images, ads) leave the page usable; only the page itself counts.
    if (request.isForMainFrame()) {
      // getDescription returns a CharSequence, which is turned into a String before the callback
      // gets it.
      onReceivedError.invoke(String.valueOf(error.getDescription()));
    }
  }
}
