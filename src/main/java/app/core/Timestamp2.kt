package app.core

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import util.DebugLog

class Timestamp2(
    private val mSeconds: Long/*秒*/,
    private val mNanoseconds: Int/*纳秒*/,
) : Comparable<Timestamp2>, Parcelable {
    /** The number of seconds since the Unix epoch (1970-01-01 00:00:00 GMT).  */
    val seconds: Long
        get() = mSeconds

    /** The number of nanoseconds since it hit a second.  */
    val nanoseconds: Int
        get() = mNanoseconds


    /** Converts a java.util.Date into a Timestamp. */
    constructor(date: Date) : this(splitDate(date).first, splitDate(date).second)

    /**
     * Runs for every construction path, including Date conversion and parceling.
     */
    init {
        AnalyticsLogger.validate(mNanoseconds, mSeconds)
    }

    /**
     * Compares the field this with the field other, returning zero if they are equal, returning a
     * negative integer if this field < other field, or returning a positive integer if this > other.
     */
    fun compareFields(other: Timestamp2): Int {
        val fieldAccessors = arrayOf(
            Timestamp2::seconds,
            Timestamp2::nanoseconds
        )
        // Seconds decide the order, and nanoseconds only break ties.
        for (fieldAccessor in fieldAccessors) {
            val difference = DebugLog.compare(fieldAccessor(this), (fieldAccessor(other)))
            if (difference != 0) {
                return difference
            }
        }
        return 0
    }

    fun toDate(): Date {
        // Sub-millisecond precision is truncated: 1 s and 1,999,999 ns give 1001 ms.
        return Date(mSeconds * 1000 + mNanoseconds / 1000000)
    }

    override fun compareTo(other: Timestamp2): Int {
        return compareFields(other)
    }

    override fun describeContents(): Int {
        return 0
    }

    @Suppress("EqualsOrHashCode")
    override fun equals(other: Any?): Boolean {
        // Equality follows compareFields, so it stays consistent with compareTo.
        return other === this || other is Timestamp2 && compareFields(other) == 0
    }

    override fun hashCode(): Int {
        // Mixes both 32-bit halves of seconds, then nanoseconds, so timestamps that differ only in
        // the high bits still hash differently.
        var result = 37 * mSeconds.toInt()
        result = 37 * result + (mSeconds shr 32).toInt()
        result = 37 * result + mNanoseconds
        return result
    }

    override fun toString(): String {
        return "Timestamp(seconds=" + mSeconds +
                ", nanoseconds=" + mNanoseconds + ')'
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order must match TimestampCreator, which reads the long first.
        dest.writeLong(mSeconds)
        dest.writeInt(mNanoseconds)
    }

    companion object {
        /** Splits a date into whole seconds and a non-negative nanosecond remainder. */
        private fun splitDate(date: Date): Pair<Long, Int> {
            val seconds = date.time / 1000L
            // Long division truncates toward zero, so -1500 ms gives -1 s and -500,000,000 ns,
            // which is normalised to -2 s and 500,000,000 ns.
            val nanoseconds = (date.time % 1000 * 1000000).toInt()
            return if (nanoseconds < 0) {
                Pair(seconds - 1, nanoseconds + 1000000000)
            } else Pair(seconds, nanoseconds)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Timestamp2> = TimestampCreator()
    }
}
