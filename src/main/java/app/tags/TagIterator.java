/*
 * Abstract base whose four fields serve two separate sets of behavior. As an iterator over a
 * TagMap, it walks indexes, skips entries with negative order, and removes the last returned entry
 * after a modification-count check. readShort instead treats map as a ByteBuffer with lastReturned
 * as the base offset. applyAccessibilityDelegate treats lastReturned as a minimum API level, index
 * as a view tag key, map as the expected tag class and expectedModCount as an importance value.
 * Subclasses supply tag get, set and compare.
 */
package app.tags;

import android.os.Build;
import android.view.View;

import holder.InstanceHolder;

import collection.TagMap;

import java.nio.ByteBuffer;
import java.util.ConcurrentModificationException;

import accessibility.DelegateBridge;
import accessibility.ViewHelper;
import accessibility.WrapperDelegate;

public abstract class TagIterator {
    public int lastReturned;
    public Object map;
    public int index;
    public int expectedModCount;

    public abstract Object getViewTag(View view);

    public abstract void setViewTag(View view, Object value);

    /** Skips entries whose order value is negative. */
    public void advanceToValid() {
        while (true) {
            int i = index;
            TagMap tagMap = (TagMap) map;
            // Stops at the end of the map or at the first entry with non-negative order; for order
            // {-1, -1, 3} from index 0, index ends at 2.
            if (i >= tagMap.size || tagMap.order[i] >= 0) {
                break;
            } else {
                index = i + 1;
            }
        }
    }

    public int readShort(int index) {
        // Reads a short at lastReturned plus index only when index is below expectedModCount, used
        // here as a length bound; otherwise it returns 0.
        if (index < this.expectedModCount) return ((ByteBuffer) this.map).getShort(lastReturned + index);
        return 0;
    }

    public void checkForComodification() {
        if (((TagMap) map).modCount != expectedModCount) {
            throw new ConcurrentModificationException();
        }
    }

    public void applyAccessibilityDelegate(
            View view,
            Object value) {
        // On API levels at or above lastReturned, the subclass setter stores the value directly,
        // with no comparison or delegate change.
        if (Build.VERSION.SDK_INT >= lastReturned) {
            setViewTag(view, value);
        } else {
            Object matching = null;
            Object current;
            if (Build.VERSION.SDK_INT >= lastReturned) {
                current = getViewTag(view);
            } else {
                Object stored = view.getTag(index);
                // Only a stored tag of the expected class counts; anything else is treated as null
                // before comparing.
                if (((Class) map).isInstance(stored)) matching = stored;
                current = matching;
            }

            if (isTagDifferent(current, value)) {
                View.AccessibilityDelegate delegate = ViewHelper.getDelegate(view);
                DelegateBridge bridge;
                if (delegate == null) {
                    bridge = null;
                } else if (delegate instanceof WrapperDelegate) {
                    bridge = ((WrapperDelegate) delegate).wrapper;
                } else {
                    bridge = new DelegateBridge(delegate);
                }

                // An existing plain delegate is wrapped and a wrapper's bridge is reused, while a
                // view with none gets a new empty bridge before the keyed tag is stored.
                if (bridge == null) {
                    bridge = new DelegateBridge();
                }

                ViewHelper.setDelegate(view, bridge);
                view.setTag(index, value);
                ViewHelper.setImportance(view, expectedModCount);
            }

        }
    }

    public abstract boolean isTagDifferent(
            Object current,
            Object value);

    public boolean hasNext() {
        return index < ((TagMap) map).size;
    }

    public void remove() {
        TagMap map = (TagMap) this.map;
        this.checkForComodification();
        // A lastReturned of -1 means there is nothing to remove; after removal it goes back to -1
        // and expectedModCount is resynced, so iteration can continue without throwing.
        if (lastReturned == -1) {
            throw new IllegalStateException("Call next() before removing element from the iterator.");
        }
        map.beforeRemove();
        map.removeAt(lastReturned);
        lastReturned = -1;
        expectedModCount = map.modCount;
    }

    public TagIterator() {
        // The no-argument constructor creates the shared InstanceHolder on first use; the int
        // constructor skips that.
        if (InstanceHolder.instance == null) {
            InstanceHolder.instance = new InstanceHolder();
        }
    }

    public TagIterator(int ignored) {}
}
