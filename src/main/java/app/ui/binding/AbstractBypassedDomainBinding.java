/*
 * Base holder for a row's tick image and domain name text, both set once in the constructor, while
 * the root view goes to BaseBinding with 0 and null.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import v2.BaseBinding;

public abstract class AbstractBypassedDomainBinding extends BaseBinding {

    public static final int DEFAULT_VALUE = 0;

    public final TextView domainName;

    public final ImageView tickIcon;

    public AbstractBypassedDomainBinding(View view, ImageView imageView, TextView textView) {
        super(view, 0, null);
        this.tickIcon = imageView;
        this.domainName = textView;
    }
}
