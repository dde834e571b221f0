/*
 * Holds the proxy connection screen's views: the back arrow, the server and port text fields,
 * their two copy buttons, and the timer text. Unlike the other bindings here, it does not
 * implement ViewBinding, has no parentless inflate, and its getRoot returns a plain View, so the
 * root may be of any type. inflate inflates the layout detached, attaches it on request, and
 * passes the root to bind. bind checks every child in a fixed order before building the holder.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirera.vgep.R;

/**
 * View binding of proxy_connection_fragment: back button, the issued proxy host and port with their
 * copy buttons, and the time left until the proxy expires.
 */
public final class ProxyConnectionFragmentBinding {
    private final View root;
    public final ImageView ivProxyConnectionBack;
    public final EditText etProxyConnectionServer;
    public final EditText etProxyConnectionPort;
    /**
     * The copy buttons are typed as View, so any view class carrying these IDs binds without a
     * cast failure.
     */
    public final View btnCopyServer;
    public final View btnCopyPort;
    public final TextView timerTextView;

    private ProxyConnectionFragmentBinding(View root, ImageView back, EditText server, EditText port,
                                           View copyServer, View copyPort, TextView timer) {
        this.root = root;
        this.ivProxyConnectionBack = back;
        this.etProxyConnectionServer = server;
        this.etProxyConnectionPort = port;
        this.btnCopyServer = copyServer;
        this.btnCopyPort = copyPort;
        this.timerTextView = timer;
    }

    public View getRoot() {
        return root;
    }

    /**
     * The parent must be non-null when attachToParent is true; otherwise it is used only for
     * layout parameters.
     */
    public static ProxyConnectionFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                         boolean attachToParent) {
        View root = inflater.inflate(R.layout.proxy_connection_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Checks every required child in order and throws naming the first ID that is missing. */
    public static ProxyConnectionFragmentBinding bind(View root) {
        int id_;
        // id_ is set before each lookup, so a break leaves it on the missing child. If the port
        // field is absent, for example, the message ends with the name of
        // et_proxy_connection_port. The order is back, server, port, copyServer, copyPort, then
        // timer.
        missingId: {
            id_ = R.id.iv_proxy_connection_back;
            // The generic findViewById casts to the declared type, so a view with the right ID but
            // another class throws ClassCastException here.
            ImageView back = root.findViewById(id_);
            if (back == null) break missingId;
            id_ = R.id.et_proxy_connection_server;
            EditText server = root.findViewById(id_);
            if (server == null) break missingId;
            id_ = R.id.et_proxy_connection_port;
            EditText port = root.findViewById(id_);
            if (port == null) break missingId;
            id_ = R.id.btn_copy_server;
            View copyServer = root.findViewById(id_);
            if (copyServer == null) break missingId;
            id_ = R.id.btn_copy_port;
            View copyPort = root.findViewById(id_);
            if (copyPort == null) break missingId;
            id_ = R.id.timer_text_view;
            TextView timer = root.findViewById(id_);
            if (timer == null) break missingId;
            return new ProxyConnectionFragmentBinding(root, back, server, port, copyServer, copyPort, timer);
        }
        // Runs only after a break; the resource name gives the message a readable ID rather than a
        // number.
        String name = root.getResources().getResourceName(id_);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
