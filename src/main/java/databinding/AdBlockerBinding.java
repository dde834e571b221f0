/*
 * Inflates fragment_ad_blocker and looks up its views once, so the fragment can reach them as
 * final fields. The lookups are unchecked: a view missing from the layout leaves its field null. A
 * root that is not a FrameLayout throws ClassCastException in the constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mirera.vgep.R;

/** View binding of fragment_ad_blocker: DNS-blocking switch, five category rows, loading overlay. */
public final class AdBlockerBinding {
    public final FrameLayout root;
    public final SwitchCompat switchAdBlocker;
    public final ImageView ivAdBlockerBack;
    public final FrameLayout loadingProgressLayout;
    /**
     * The radio buttons and the cl rows below are looked up separately; nothing here links a row
     * to its button or makes them exclusive.
     */
    public final RadioButton rbNoDnsBlocking;
    public final RadioButton rbUnifiedHostsMalware;
    public final RadioButton rbUnifiedHostsFakeNews;
    public final RadioButton rbUnethicalContent;
    public final RadioButton rbSocial;
    public final ConstraintLayout clAdBlockerDnsBlockingContainer;
    public final ConstraintLayout clAdBlockerUnifiedHostsMalware;
    public final ConstraintLayout clAdBlockerUnifiedHostsFakeNews;
    public final ConstraintLayout clAdBlockerUnethicalContent;
    public final ConstraintLayout clAdBlockerSocial;

    private AdBlockerBinding(View root) {
        this.root = (FrameLayout) root;
        this.switchAdBlocker = root.findViewById(R.id.switchAdBlocker);
        this.ivAdBlockerBack = root.findViewById(R.id.ivAdBlockerBack);
        this.loadingProgressLayout = root.findViewById(R.id.loadingProgressLayout);
        this.rbNoDnsBlocking = root.findViewById(R.id.rbNoDnsBlocking);
        this.rbUnifiedHostsMalware = root.findViewById(R.id.rbUnifiedHostsMalware);
        this.rbUnifiedHostsFakeNews = root.findViewById(R.id.rbUnifiedHostsFakeNews);
        this.rbUnethicalContent = root.findViewById(R.id.rbUnethicalContent);
        this.rbSocial = root.findViewById(R.id.rbSocial);
        this.clAdBlockerDnsBlockingContainer = root.findViewById(R.id.clAdBlockerDnsBlockingContainer);
        this.clAdBlockerUnifiedHostsMalware = root.findViewById(R.id.clAdBlockerUnifiedHostsMalware);
        this.clAdBlockerUnifiedHostsFakeNews = root.findViewById(R.id.clAdBlockerUnifiedHostsFakeNews);
        this.clAdBlockerUnethicalContent = root.findViewById(R.id.clAdBlockerUnethicalContent);
        this.clAdBlockerSocial = root.findViewById(R.id.clAdBlockerSocial);
    }

    public FrameLayout getRoot() {
        return root;
    }

    public static AdBlockerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attach false, so the parent only supplies layout params; the view is added
        // by hand only when asked.
        View root = inflater.inflate(R.layout.fragment_ad_blocker, parent, false);
        // A null parent with attachToParent true is skipped rather than failing, and the view
        // comes back detached.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new AdBlockerBinding(root);
    }
}
