/*
 * Abstract row binding with a toggle, a title and a subtitle fixed at construction, plus a mutable
 * AppInfo model that the caller assigns.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.adapters.AppInfo;
import v2.DataBindingBase;

public abstract class SwitchItemBinding extends DataBindingBase {

    public static final int NO_FLAGS;

    static {
        NO_FLAGS = 0;
    }

    /**
     * The only non-final field; it starts null, and nothing here copies it into the views.
     */
    public AppInfo model;
    public final SwitchCompat toggleSwitch;
    public final TextView titleText;
    public final TextView subtitleText;

    public SwitchItemBinding(
            View view,
            SwitchCompat toggleSwitch,
            TextView titleText,
            TextView subtitleText
    ) {
        super(view, 0, null);
        this.toggleSwitch = toggleSwitch;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
