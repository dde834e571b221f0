/*
 * Base holder for a row's remove image and domain name text, set once in the constructor, while
 * the root view, 0 and null are handed to BaseBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import v2.BaseBinding;

public abstract class AbstractDomainBinding extends BaseBinding {

    public static final int DEFAULT_VALUE = 0;

    public final TextView domainName;

    public final ImageView removeIcon;

    public AbstractDomainBinding(View view, ImageView imageView, TextView textView) {
        super(view, 0, null);
        this.removeIcon = imageView;
        this.domainName = textView;
    }
}
