/*
 * Inflates fragment_kill_switch_details and keeps three views under generic field names. The views
 * are looked up unchecked, so a missing ID leaves its field null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mirera.vgep.R;

/**
 * View binding of fragment_kill_switch_details, with the fields of the data binding
 * app.ui.binding.KillSwitchDetailsBinding: open-settings button, back image, subscription image.
 */
public final class FragmentKillSwitchDetailsBinding {
    public final ConstraintLayout root;
    public final Button button;
    public final ImageFilterView filterImage;
    public final ImageView imageView;

    /**
     * Field names differ from the layout IDs: button is btn_open_settings, filterImage is iv_back
     * and imageView is subscription_button. Search by the ID, not the field name, when changing
     * the layout.
     */
    private FragmentKillSwitchDetailsBinding(View root) {
        this.root = (ConstraintLayout) root;
        this.button = root.findViewById(R.id.btn_open_settings);
        this.filterImage = root.findViewById(R.id.iv_back);
        this.imageView = root.findViewById(R.id.subscription_button);
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static FragmentKillSwitchDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_kill_switch_details, parent, false);
        // attachToParent true needs a non-null parent.
        if (attachToParent) {
            parent.addView(view);
        }
        return new FragmentKillSwitchDetailsBinding(view);
    }
}
