/*
 * Abstract binding base that holds a button and two images for a kill-switch screen, given once by
 * the subclass constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.utils.widget.ImageFilterView;

import v2.DataBindingBase;

public abstract class KillSwitchBinding extends DataBindingBase {

    public static final int NO_FLAGS;

    static {
        NO_FLAGS = 0;
    }

    /**
     * KillSwitchDetailsBinding supplies btn_open_settings here, iv_back as filterImage and
     * subscription_button as imageView.
     */
    public final Button button;
    public final ImageFilterView filterImage;
    public final ImageView imageView;

    public KillSwitchBinding(View view,
                             Button button, ImageFilterView filterImage, ImageView imageView) {
        super(view, 0, null);
        this.button = button;
        this.filterImage = filterImage;
        this.imageView = imageView;
    }
}
