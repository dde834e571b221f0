/*
 * Holds typed references to the proxy settings screen's seven children. Bind first checks that
 * every id is present and throws on the first gap. Only then does it run the private constructor,
 * which looks each id up again and stores the result, so the constructor relies on bind having
 * validated the root. Unlike its siblings, the class does not implement ViewBinding, and its root
 * is kept as a plain View with no cast.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirera.vgep.R;

/**
 * View binding of fragment_proxy_setting: back, search and reload buttons, the proxy server list,
 * its loading spinner and the empty-list text.
 */
public final class FragmentProxySettingBinding {
    private final View root;
    public final ImageView ivProxySettingBack;
    public final TextView tvProxySettingTitle;
    public final SearchView searchView;
    public final ImageView btnReloadServers;
    public final RecyclerView rvProxyServers;
    public final View proxyLoadingProgress;
    public final TextView tvNoProxyServers;

    /**
     * Each findViewById here repeats a lookup bind just made; the values are stored without
     * explicit casts because findViewById is generic and takes the field's type.
     */
    private FragmentProxySettingBinding(View root) {
        this.root = root;
        ivProxySettingBack = root.findViewById(R.id.iv_proxy_setting_back);
        tvProxySettingTitle = root.findViewById(R.id.tv_proxy_setting_title);
        searchView = root.findViewById(R.id.search_view);
        btnReloadServers = root.findViewById(R.id.btn_reload_servers);
        rvProxyServers = root.findViewById(R.id.rv_proxy_servers);
        proxyLoadingProgress = root.findViewById(R.id.proxy_loading_progress);
        tvNoProxyServers = root.findViewById(R.id.tv_no_proxy_servers);
    }

    public View getRoot() {
        return root;
    }

    public static FragmentProxySettingBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                      boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_proxy_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws naming the first required view that the layout lacks. */
    public static FragmentProxySettingBinding bind(View root) {
        // Must list every id the constructor reads; an id read there but left out here would leave
        // that field null instead of failing in bind.
        int[] required = {R.id.iv_proxy_setting_back, R.id.tv_proxy_setting_title, R.id.search_view,
                R.id.btn_reload_servers, R.id.rv_proxy_servers, R.id.proxy_loading_progress,
                R.id.tv_no_proxy_servers};
        for (int id : required) {
            if (root.findViewById(id) == null) {
                throw new NullPointerException("Missing required view with ID: "
                        .concat(root.getResources().getResourceName(id)));
            }
        }
        return new FragmentProxySettingBinding(root);
    }
}
