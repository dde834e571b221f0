/*
 * Inflates fragment_ip_info and exposes its root and WebView. The binding does no WebView setup,
 * so the settings and the page to load come from the caller.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mirera.vgep.R;

/** View binding of fragment_ip_info: the web view showing the IP page. */
public final class FragmentIpInfoBinding {
    public final ConstraintLayout root;
    public final WebView wvWebsite;

    /**
     * The root must be a ConstraintLayout; wvWebsite is null if the layout has no view with that
     * ID.
     */
    private FragmentIpInfoBinding(View root) {
        this.root = (ConstraintLayout) root;
        this.wvWebsite = root.findViewById(R.id.wvWebsite);
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static FragmentIpInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_ip_info, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return new FragmentIpInfoBinding(view);
    }
}
