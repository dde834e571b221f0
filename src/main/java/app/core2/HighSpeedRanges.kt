/*
 * Reports the high-speed video frame-rate ranges a camera supports for a set of output surfaces,
 * reading them from the camera's stream configuration map. getFpsRangesForSizes accepts one
 * surface, or two surfaces of the same size, and builds on getHighSpeedFpsRanges. Three lazily
 * computed values are created from HighSpeedRangesInitializer with indices 0, 1 and 2.
 * intersectAll is a generic helper for finding ranges shared by several lists.
 */
package app.core2

import android.hardware.camera2.params.StreamConfigurationMap
import android.util.Range
import android.util.Size
import compat.CameraCharacteristicsWrapper
import streammap.StreamConfigurationMapHolder

class HighSpeedRanges(@JvmField val characteristics: CameraCharacteristicsWrapper) {

    @JvmField
    val surfaceSizeFpsRanges: Lazy<*> = lazy(HighSpeedRangesInitializer(this, 0))

    @JvmField
    val highSpeedFpsRanges: Lazy<*> = lazy(HighSpeedRangesInitializer(this, 1))

    @JvmField
    val highSpeedSizes: Lazy<*> = lazy(HighSpeedRangesInitializer(this, 2))

    fun getFpsRangesForSizes(surfaceSizes: List<Size>): Array<Range<Int>>? {
        // True only for one or two surfaces that all have one size: [1080p] and [1080p, 1080p]
        // pass, while [1080p, 720p], three surfaces or an empty list give null. When two equal
        // sizes keep no fixed range, the result is an empty array rather than null. For example,
        // [30,120] and [120,120] leave [120,120].
        val maxSameSize = surfaceSizes.size <= 2 && surfaceSizes.toSet().size == 1
        return if (surfaceSizes.isEmpty() || !maxSameSize) {
            null
        } else getHighSpeedFpsRanges(surfaceSizes.first()).takeIf { it.isNotEmpty() }?.let {
            // Two surfaces of the same size only allow fixed ranges.
            if (surfaceSizes.size == 2) it.filter { range -> range.lower == range.upper }
            else it
        }?.toTypedArray()
    }

    /**
     * High-speed video fps ranges for [surfaceSize]; empty when the camera cannot report them.
     */
    fun getHighSpeedFpsRanges(surfaceSize: Size): List<Range<Int>> {
        // Any exception from the lookup or the casts becomes an empty list. distinct then drops
        // repeated ranges.
        val ranges = runCatching {
            ((characteristics.getStreamConfigurationMapCompat().impl as StreamConfigurationMapHolder).map
                    as StreamConfigurationMap).getHighSpeedVideoFpsRangesFor(surfaceSize)
        }.getOrNull()
        return ranges?.distinct() ?: emptyList()
    }

    companion object {
        @JvmField
        val FPS_120_RANGE: Range<Int> = Range(120, 120)

        /** Returns the elements that all of the given lists have in common. */
        @JvmStatic
        fun <T> intersectAll(lists: List<List<T>>): List<T> {
            if (lists.isEmpty()) {
                return emptyList()
            }
            // The first list is copied, so no input is modified. The result keeps the first list's
            // order and duplicates, so [1,2,2,3] with [2,3] gives [2,2,3].
            val result = lists.first().toMutableList()
            val iterator = lists.drop(1).iterator()
            while (iterator.hasNext()) {
                result.retainAll(iterator.next())
            }
            return result
        }
    }
}
