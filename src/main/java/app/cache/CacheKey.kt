/*
 * Holds a string key plus an ordered map of string extras as one value: equality and hash combine
 * both parts, and writeToParcel writes the key, then the entry count, then each name and value in
 * map order.
 */
package app.cache

import android.os.Parcel
import android.os.Parcelable
import app.task.AdDailyExtensionPolicy

class CacheKey : Parcelable {

    val key: String
    val extras: LinkedHashMap<String, String>

    constructor(key: String, extras: LinkedHashMap<String, String>) {
        this.key = key
        this.extras = extras
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CacheKey) return false
        return key == other.key && extras == other.extras
    }

    override fun hashCode(): Int {
        // Example: equal keys with equal extras give equal hashes, since each part's hash is
        // combined the same way.
        return 31 * key.hashCode() + extras.hashCode()
    }

    override fun toString(): String {
        return "Key(key=$key, extras=$extras)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.key)
        // The count goes before the pairs so a reader knows how many name/value strings follow.
        dest.writeInt(this.extras.size)
        for ((key, value) in this.extras.entries) {
            dest.writeString(key)
            dest.writeString(value)
        }
    }

    companion object {
        @Deprecated("")
        @JvmField
        val CREATOR: Parcelable.Creator<CacheKey> = AdDailyExtensionPolicy(11)
    }
}
