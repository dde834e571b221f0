/*
 * Saves a pager's current position and its adapter's own Parcelable state on top of the parent
 * view state. The parcel constructor reads fields in the same order that writeToParcel writes
 * them, after the superclass part: an int position, then the adapter state.
 */
package app.pager;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.k0_2;

import state.SavedStateBase;

import text.LogFormatter;

/**
 * A Parcelable that holds a pager position and the adapter's saved state.
 */
public final class SavedState extends SavedStateBase {
    public static final Parcelable.Creator<SavedState> CREATOR = new k0_2(3);
    public int position;
    public Parcelable adapterState;
    public ClassLoader loader;

    public SavedState(Parcelable superState) {
        super(superState);
    }

    public SavedState(Parcel in, ClassLoader loader) {
        super(in, loader);
        // A null loader falls back to this class's loader, which is then both used to read the
        // adapter state and kept in loader.
        if (loader == null) loader = getClass().getClassLoader();
        position = in.readInt();
        adapterState = in.readParcelable(loader);
        this.loader = loader;
    }

    @Override
    public String toString() {
        return LogFormatter.appendAndBuild(new StringBuilder("FragmentPager.SavedState{")
            .append(Integer.toHexString(System.identityHashCode(this)))
            .append(" position="), position, "}");
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(position);
        out.writeParcelable(adapterState, flags);
    }
}
