/*
 * Static helpers that add and remove named web message listeners on a WebView through the support
 * library boundary. Each one first checks WEB_MESSAGE_LISTENER support and throws if it is
 * missing. Both wrap the WebView in a new provider on every call, so no state is kept between
 * them, and a listener is removed by its name.
 */
package webview;

import android.net.Uri;
import android.webkit.WebView;

import app.delegate.BypassAppsClickListener;
import app.delegate.FeatureSupport;
import app.delegate.TaggedDelegate;

import common.ProtocolSelector;

import io.ChatMessageUseCase;

import java.util.Set;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

/**
 * Adds and removes web message listeners through the WebView support library boundary.
 */
public abstract class WebViewMessaging {
    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
        Uri.parse("*");
        Uri.parse("");
    }

    /**
     * Puts the boundary provider in the selector's value field, and callers cast it back from
     * there.
     */
    public static ProtocolSelector wrapWebView(WebView webView) {
        WebViewProviderBoundaryInterface provider = BypassAppsClickListener.factory.createWebView(webView);
        ProtocolSelector selector = new ProtocolSelector(17);
        selector.value = provider;
        return selector;
    }

    public static void error(WebView webView, String str, Set<String> set, AdDailyExtensionPolicy aPolicy) {
        if (!FeatureSupport.WEB_MESSAGE_LISTENER.isSupported()) {
            throw FeatureSupport.unsupportedException();
        }
        ProtocolSelector selector = wrapWebView(webView);
        // Copies the allowed origins into an array; an empty set gives an empty array.
        String[] origins = (String[]) set.toArray(new String[0]);
        WebViewProviderBoundaryInterface provider = (WebViewProviderBoundaryInterface) selector.value;
        // The delegate holds the policy object as its listener, and the ChatMessageUseCase passed
        // to the provider is built around that delegate.
        TaggedDelegate delegate = new TaggedDelegate(0, false);
        delegate.listener = aPolicy;
        provider.addWebMessageListener(str, origins, new ChatMessageUseCase(delegate));
    }

    public static void general(WebView webView, String str) {
        if (!FeatureSupport.WEB_MESSAGE_LISTENER.isSupported()) {
            throw FeatureSupport.unsupportedException();
        }
        ((WebViewProviderBoundaryInterface) wrapWebView(webView).value).removeWebMessageListener(str);
    }
}
