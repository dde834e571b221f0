/*
 * Pager child layout parameters adding decor, gravity, a width factor (0 by default) and a
 * needs-measure flag; both constructors only delegate to ViewGroup.LayoutParams.
 */
package app.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class PagerLayoutParams extends ViewGroup.LayoutParams {
    public boolean isDecor;

    public int gravity;

    public float layoutWidthFactor = 0.f;

    public boolean needsMeasure;

    public PagerLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public PagerLayoutParams(int width, int height) {
        super(width, height);
    }
}
