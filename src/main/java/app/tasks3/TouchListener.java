/*
 * Routes each touch event to a static handler and returns that handler's boolean to the view
 * system, where true marks the event as consumed.
 */
package app.tasks3;

import android.view.MotionEvent;
import android.view.View;

import com.inmobi.media.Ua;
import com.inmobi.media.f7_2;

/** Forwards touch events to Ua (kind 0) or f7_2 (otherwise). */
public final class TouchListener implements View.OnTouchListener {
    public final int kind;

    public TouchListener(int category) {
        this.kind = category;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Only kind 0 uses Ua.a; any other value uses f7_2.a.
        switch (kind) {
            case 0:
                return Ua.a(view, event);
            default:
                return f7_2.a(view, event);
        }
    }
}
