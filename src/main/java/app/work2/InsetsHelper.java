/*
 * Static pass-throughs to the WindowInsets animation APIs. They build animation bounds from lower
 * and upper insets, build an animation from a type mask, interpolator and duration, and set insets
 * for a type mask on a builder.
 */
package app.work2;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

public abstract class InsetsHelper {
    public static WindowInsetsAnimation.Bounds createBounds(Insets insets, Insets insets2) {
        return new WindowInsetsAnimation.Bounds(insets, insets2);
    }

    public static WindowInsetsAnimation createAnimation(int type, Interpolator interpolator, long duration) {
        return new WindowInsetsAnimation(type, interpolator, duration);
    }

    public static void setInsets(WindowInsets.Builder builder, int typeMask, Insets insets) {
        builder.setInsets(typeMask, insets);
    }

    /**
     * Has an empty body; calling it has no effect.
     */
    public static void doNothing() {
    }
}
