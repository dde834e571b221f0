/*
 * Behaves the same as TagIteratorA: it uses the view's unkeyed tag and detects a change when the
 * new value is not equal to the current tag.
 */
package app.tags;

import android.view.View;

public final class TagIteratorB extends TagIterator {
    @Override
    public Object getViewTag(View view) {
        return view.getTag();
    }

    @Override
    public void setViewTag(View view, Object value) {
        view.setTag(value);
    }

    @Override
    public boolean isTagDifferent(
            Object current,
            Object value) {
        return !value.equals(current);
    }
}
