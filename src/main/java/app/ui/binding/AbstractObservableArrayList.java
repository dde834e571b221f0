/*
 * An ArrayList that reports index-based changes to an optional ListChangeNotifier and limits
 * lookups to KeyedItem elements. Each overridden mutator first changes the list through super.
 * Then, if observer is set, it calls notifyCallbacks with the list, a kind code and a range built
 * from a start index and a count. Removal by object runs remove(Object), then removeObject, then
 * indexOf, then remove(int), so it is reported through the same index-based path as removal by
 * position.
 */
package app.ui.binding;

import java.util.ArrayList;

import v2.ListChangeNotifier;
import v2.ListObservable;

public abstract class AbstractObservableArrayList extends ArrayList implements ListObservable {

    /**
     * While this is null the list changes silently; transient keeps the listener out of Java
     * serialization of the list.
     */
    public transient ListChangeNotifier observer;

    @Override // java.util.ArrayList, java.util.List
    public void add(int i, Object t) {
        super.add(i, t);
        if (this.observer != null) {
            this.observer.notifyCallbacks(this, 2, ListChangeNotifier.obtainRange(i, 1));
        }
    }

    @Override // java.util.ArrayList, java.util.List
    public final void clear() {
        // Size is read before clearing so the reported range covers the old elements: three items
        // give range (0, 3). An empty list sends nothing.
        int iSize = super.size();
        super.clear();
        if (iSize != 0 && this.observer != null) {
            this.observer.notifyCallbacks(this, 4, ListChangeNotifier.obtainRange(0, iSize));
        }
    }

    @Override // java.util.ArrayList, java.util.List, java.util.Collection
    public final boolean contains(Object obj) {
        // Null and KeyedItem arguments go to the normal lookup; an argument of any other type
        // returns false without scanning the list.
        if (obj == null || (obj instanceof KeyedItem)) {
            return super.contains((KeyedItem) obj);
        }
        return false;
    }

    @Override // java.util.ArrayList, java.util.List
    public final int indexOf(Object obj) {
        if (obj == null || (obj instanceof KeyedItem)) {
            return super.indexOf((KeyedItem) obj);
        }
        return -1;
    }

    @Override // java.util.ArrayList, java.util.List
    public final int lastIndexOf(Object obj) {
        if (obj == null || (obj instanceof KeyedItem)) {
            return super.lastIndexOf((KeyedItem) obj);
        }
        return -1;
    }

    @Override // java.util.ArrayList
    public final void removeRange(int i, int i2) {
        super.removeRange(i, i2);
        // The reported count is end minus start, so removeRange(2, 5) drops indices 2 to 4 and
        // reports range (2, 3).
        int i3 = i2 - i;
        if (this.observer != null) {
            this.observer.notifyCallbacks(this, 4, ListChangeNotifier.obtainRange(i, i3));
        }
    }

    public final boolean removeObject(Object obj) {
        int iIndexOf = indexOf(obj);
        if (iIndexOf < 0) {
            return false;
        }
        remove(iIndexOf);
        return true;
    }

    @Override // java.util.ArrayList, java.util.List, java.util.Collection
    public final boolean remove(Object obj) {
        if (obj == null || (obj instanceof KeyedItem)) {
            return removeObject((KeyedItem) obj);
        }
        return false;
    }

    @Override // java.util.ArrayList, java.util.List
    public final Object remove(int i) {
        Object t = super.remove(i);
        if (this.observer != null) {
            this.observer.notifyCallbacks(this, 4, ListChangeNotifier.obtainRange(i, 1));
        }
        return t;
    }

    @Override // java.util.ArrayList, java.util.AbstractList, java.util.List
    public Object set(int i, Object t) {
        Object t2 = super.set(i, t);
        if (this.observer != null) {
            this.observer.notifyCallbacks(this, 1, ListChangeNotifier.obtainRange(i, 1));
        }
        return t2;
    }
}
