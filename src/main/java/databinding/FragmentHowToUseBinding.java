/*
 * Inflates fragment_how_to_use and keeps its root and back button. The back button is found
 * without a null check, so a layout lacking ivBack leaves that field null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mirera.vgep.R;

/** View binding of fragment_how_to_use: the static guide and its back button. */
public final class FragmentHowToUseBinding {
    public final ConstraintLayout root;
    public final ImageView ivBack;

    private FragmentHowToUseBinding(View root) {
        this.root = (ConstraintLayout) root;
        this.ivBack = root.findViewById(R.id.ivBack);
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static FragmentHowToUseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_how_to_use, parent, false);
        // Needs a non-null parent when attachToParent is true; otherwise the root comes back
        // detached.
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentHowToUseBinding(root);
    }
}
