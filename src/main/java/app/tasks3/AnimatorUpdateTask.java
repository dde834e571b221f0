/*
 * Forwards each frame of a ValueAnimator to one of two static Z0 handlers, along with the I7
 * target and the View captured at construction.
 */
package app.tasks3;

import android.animation.ValueAnimator;
import android.view.View;

import com.inmobi.media.I7;
import com.inmobi.media.Z0;

public final class AnimatorUpdateTask implements ValueAnimator.AnimatorUpdateListener {
    // Selects which Z0 update handler is called.
    public final int kind;
    public final View view;
    public final I7 target;

    public AnimatorUpdateTask(I7 target, View view, int i) {
        this.kind = i;
        this.target = target;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Only kind 0 reaches Z0.a. Every other value, for example 1 or 7, falls through to Z0.b,
        // which is then called on every animation frame.
        switch (this.kind) {
            case 0:
                Z0.a(this.target, this.view, valueAnimator);
                return;
            default:
                Z0.b(this.target, this.view, valueAnimator);
                return;
        }
    }
}
