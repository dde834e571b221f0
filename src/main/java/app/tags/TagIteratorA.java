/*
 * Concrete TagIterator that reads and writes the view's single unkeyed tag and treats the tag as
 * changed when the new value is not equal to the current one.
 */
package app.tags;

import android.view.View;

public final class TagIteratorA extends TagIterator {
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
