/*
 * A fixed-size read-only list over an array of ClickDelegate values, paired with an int array of
 * the same name-level role, and passed to BufferedSource.select. Size and element access go
 * straight to the items array. The search methods reject objects of any other type before
 * delegating to BaseList.
 */
package app.dispatch;

import collections.BaseList;

import java.util.RandomAccess;

public final class SegmentList extends BaseList implements RandomAccess {
    public final ClickDelegate[] items;
    public final int[] indices;

    public SegmentList(ClickDelegate[] items, int[] indices) {
        super(0);
        this.items = items;
        this.indices = indices;
    }

    @Override
    public final boolean contains(Object obj) {
        if (obj instanceof ClickDelegate) {
            // Any object that is not a ClickDelegate gives false without reaching BaseList's
            // search.
            return super.contains((ClickDelegate) obj);
        }
        return false;
    }

    @Override
    public final int getSize() {
        // The size is the items array length; indices plays no part in it.
        return this.items.length;
    }

    @Override
    public final Object get(int i) {
        // An index outside 0 to size minus 1 throws ArrayIndexOutOfBoundsException from the array
        // access.
        return this.items[i];
    }

    @Override
    public final int indexOf(Object obj) {
        if (obj instanceof ClickDelegate) {
            return super.indexOf((ClickDelegate) obj);
        }
        // Any object that is not a ClickDelegate gives -1, the usual not-found result.
        return -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj instanceof ClickDelegate) {
            return super.lastIndexOf((ClickDelegate) obj);
        }
        return -1;
    }
}
