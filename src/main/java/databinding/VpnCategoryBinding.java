/*
 * Binds the server sheet. Bind checks that all 28 required ids are present, throwing at the first
 * missing one, then casts the root to ConstraintLayout and hands it to the private constructor,
 * which looks each id up again. The constructor then fills a second set of short-named fields,
 * most of which point at views already found, so one view can be reached through two names.
 * Setting visibility or a listener through either name affects the same object.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mirera.vgep.R;

/**
 * View binding of vpn_category (the server sheet): header with close buttons, the six category
 * labels and cards, the search bar and reload button, the server list and its empty and loading
 * states. The one-letter fields are the same views under the names CategoryManager uses.
 */
public final class VpnCategoryBinding {
    public final ConstraintLayout rootLayout;
    public final View contentView;
    public final View closeButton;
    public final ImageFilterView ifvCloseButton;
    public final ImageView ivClose;
    public final ImageView btnReloadServers;
    public final RecyclerView rvServerList;
    public final RecyclerView serverRecyclerView;
    public final View serverLoadingProgress;
    public final View subscriptionLoadingLayout;
    public final TextView noServersFoundView;
    public final View noServersView;
    public final SearchView searchView;
    public final View headerView;

    /** Category labels: advanced protection, amnezia, gaming, global, streaming, tor. */
    public final TextView b, c, d, e, f, g;
    /** Category cards, in the same order as the labels. */
    public final ViewGroup k, l, m, n, o, p;
    /** Category title. */
    public final TextView y;
    /** Search view and the header above it. */
    public final SearchView u;
    public final View w;
    /** Views shown on list tabs and hidden on the advanced protection tab. */
    public final View h, t, v, z, A;
    /** Views that every tab switch hides: empty list, no search match, list loading. */
    public final View i, j, x;

    /**
     * Expects a root that bind has already validated; otherwise an absent id would leave its field
     * null instead of failing. The ViewGroup- and TextView-typed fields take findViewById's
     * inferred type, so a class mismatch in the layout surfaces as ClassCastException on
     * assignment.
     */
    private VpnCategoryBinding(ConstraintLayout root) {
        rootLayout = root;
        contentView = root.findViewById(R.id.content_view);
        closeButton = root.findViewById(R.id.close_button);
        ifvCloseButton = root.findViewById(R.id.ifv_close_button);
        ivClose = root.findViewById(R.id.iv_close);
        btnReloadServers = root.findViewById(R.id.btn_reload_servers);
        rvServerList = root.findViewById(R.id.rv_server_list);
        // An alias, not a second lookup: serverRecyclerView and rvServerList are the same
        // instance.
        serverRecyclerView = rvServerList;
        serverLoadingProgress = root.findViewById(R.id.server_loading_progress);
        subscriptionLoadingLayout = root.findViewById(R.id.subscription_loading_layout);
        noServersFoundView = root.findViewById(R.id.tv_no_servers_found);
        noServersView = root.findViewById(R.id.no_servers_view);
        searchView = root.findViewById(R.id.search_view);
        headerView = root.findViewById(R.id.header_view);
        b = root.findViewById(R.id.category_advanced_protection);
        c = root.findViewById(R.id.category_amnezia);
        d = root.findViewById(R.id.category_gaming);
        e = root.findViewById(R.id.category_global);
        f = root.findViewById(R.id.category_streaming);
        g = root.findViewById(R.id.category_tor);
        k = root.findViewById(R.id.card_category_advanced_protection);
        l = root.findViewById(R.id.card_category_amnezia);
        m = root.findViewById(R.id.card_category_gaming);
        n = root.findViewById(R.id.card_category_global);
        o = root.findViewById(R.id.card_category_streaming);
        p = root.findViewById(R.id.card_category_tor);
        y = root.findViewById(R.id.tv_category_title);
        // These aliases must come after the fields they copy are assigned, or they would copy
        // null; for example, moving u above the searchView lookup would leave u null.
        u = searchView;
        w = headerView;
        h = rvServerList;
        t = btnReloadServers;
        // search_bar, category_selector and tv_servers_label have no long-named field, so they are
        // looked up only into these short fields.
        v = root.findViewById(R.id.search_bar);
        z = root.findViewById(R.id.category_selector);
        A = root.findViewById(R.id.tv_servers_label);
        i = noServersView;
        j = noServersFoundView;
        x = serverLoadingProgress;
    }

    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflated detached and attached manually when requested, so bind always receives the layout
     * root rather than the parent.
     */
    public static VpnCategoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.vpn_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws naming the first required view that the layout lacks. */
    public static VpnCategoryBinding bind(View root) {
        // Covers every id the constructor reads; an id read there but missing from this list would
        // yield a null field instead of an exception. The check order decides which id is reported
        // when several are absent: a layout lacking both iv_close and tv_servers_label reports
        // iv_close.
        int[] required = {R.id.content_view, R.id.close_button, R.id.ifv_close_button, R.id.iv_close,
                R.id.btn_reload_servers, R.id.rv_server_list, R.id.server_loading_progress,
                R.id.subscription_loading_layout, R.id.tv_no_servers_found, R.id.no_servers_view,
                R.id.search_view, R.id.header_view, R.id.category_advanced_protection,
                R.id.category_amnezia, R.id.category_gaming, R.id.category_global,
                R.id.category_streaming, R.id.category_tor, R.id.card_category_advanced_protection,
                R.id.card_category_amnezia, R.id.card_category_gaming, R.id.card_category_global,
                R.id.card_category_streaming, R.id.card_category_tor, R.id.tv_category_title,
                R.id.search_bar, R.id.category_selector, R.id.tv_servers_label};
        for (int id : required) {
            if (root.findViewById(id) == null) {
                throw new NullPointerException("Missing required view with ID: "
                        .concat(root.getResources().getResourceName(id)));
            }
        }
        // The root cast runs only after all children pass, so a missing child is reported ahead of
        // a wrong root class.
        return new VpnCategoryBinding((ConstraintLayout) root);
    }
}
