/*
 * Rebuilds a Timestamp2 from a parcel, reading the seconds long then the nanoseconds int, the
 * order writeToParcel writes them.
 */
package app.core

import android.os.Parcel
import android.os.Parcelable

class TimestampCreator : Parcelable.Creator<Timestamp2> {
    override fun createFromParcel(source: Parcel): Timestamp2 {
        return Timestamp2(source.readLong(), source.readInt())
    }

    override fun newArray(size: Int): Array<Timestamp2?> {
        return arrayOfNulls<Timestamp2>(size)
    }
}
