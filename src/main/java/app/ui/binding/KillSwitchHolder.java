/*
 * Binds the kill-switch page from an already inflated root, holding the root layout, the enable
 * button and two images.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mirera.vgep.R;

public final class KillSwitchHolder {
    public final ConstraintLayout root;
    public final Button button;
    public final ImageFilterView filterImage;
    public final ImageView iconImage;

    public KillSwitchHolder(
            ConstraintLayout root,
            Button button,
            ImageFilterView filterImage,
            ImageView iconImage
    ) {
        this.root = root;
        this.button = button;
        this.filterImage = filterImage;
        this.iconImage = iconImage;
    }

    /** Binds fragment_kill_switch: enable button, back image, subscription icon. */
    public static KillSwitchHolder bind(View root) {
        // The ids are looked up without checks, so any id the layout lacks leaves its field null.
        // A root that is not a ConstraintLayout throws ClassCastException.
        return new KillSwitchHolder((ConstraintLayout) root, root.findViewById(R.id.btnEnableKillSwitch),
                root.findViewById(R.id.ivFilterImage), root.findViewById(R.id.ivIconImage));
    }
}
