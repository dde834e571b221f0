/*
 * Holds the camera option key for a stream use case and two lookup tables that map use-case values
 * to sets of UnsyncedUsageContinuation. The tables are filled in `init` only on SDK 33 or higher,
 * so below that `isStreamUseCaseSupported` returns false for every input. `setStreamUseCase`
 * produces a new options bundle only when the stored value would change. `needsExposureWorkaround`
 * decides from the bypass option, the capture mode and the usage's ordinal.
 */
package app.core2

import android.os.Build
import androidx.camera.camera2.internal.compat.quirk.PreviewUnderExposureQuirk
import arrays.ArrayUtils
import camera.CallCancelHandler
import camera.CaptureModeOptions
import camera.ConfigOption
import camera.HeaderFlags
import camera.MutableConfig
import camera.UnsyncedUsageContinuation
import firestore.proto.CursorUtil
import interop.OptionsBundle
import maps.MapBuilder
import quirks.QuirkRegistry

object StreamUseCases {
    /**
     * Declares the option under which the use case is stored as a Long.
     */
    @JvmField
    val streamUseCaseKey = ConfigOption(
        "camera2.streamSpec.streamUseCase",
        Long::class.java,
        null
    )
    /**
     * Maps a use-case value to the usages that may use it one at a time; membership of a single
     * usage is checked.
     */
    @JvmField
    val defaultStreamUseCases: MapBuilder<Long, Set<UnsyncedUsageContinuation>>
    /**
     * Maps a use-case value to the exact group of usages that must share a stream; the whole list
     * is compared against it.
     */
    @JvmField
    val streamSharingUseCases: MapBuilder<Long, Set<UnsyncedUsageContinuation>>

    /**
     * Returns null when the option already holds `l`. Otherwise it copies `u0`, sets the value and
     * wraps the copy. Example: a stored 4 with `l` = 4 gives null, and `l` = 3 gives a new bundle.
     * An absent option also gives a new bundle, even when `l` is null.
     */
    @JvmStatic
    fun setStreamUseCase(
        u0: HeaderFlags,
        l: Long?
    ): OptionsBundle? {
        if (u0.containsOption(
                streamUseCaseKey
            ) && u0.retrieveOption(
                streamUseCaseKey
            ) == l
        ) {
            return null
        }
        val k = MutableConfig.from(u0)
        k.insertOption(
            streamUseCaseKey,
            l
        )
        return OptionsBundle(
            k,
            1
        )
    }

    @JvmStatic
    fun isStreamUseCaseSupported(
        a3: UnsyncedUsageContinuation,
        streamUseCase: Long,
        list: List<UnsyncedUsageContinuation>
    ): Boolean {
        if (Build.VERSION.SDK_INT >= 33) {
            // For stream sharing, the list must have the same size as the stored set and every
            // element must be in it. Example: use case 3 with [PREVIEW, VIDEO_CAPTURE] gives true,
            // and with [PREVIEW] it gives false.
            if (a3 === UnsyncedUsageContinuation.STREAM_SHARING) {
                if (!streamSharingUseCases.containsKey(streamUseCase)) {
                    return false
                }
                val set = streamSharingUseCases[streamUseCase]!!
                if (list.size != set.size) {
                    return false
                }
                val iterator: Iterator<*> = list.iterator()
                while (iterator.hasNext()) {
                    if (!set.contains(iterator.next() as UnsyncedUsageContinuation)) {
                        return false
                    }
                }
                return true
            } else {
                // Outside stream sharing, `list` is ignored. Example: use case 2 with
                // IMAGE_CAPTURE gives true, and use case 2 with PREVIEW gives false.
                if (!defaultStreamUseCases.containsKey(streamUseCase)) {
                    return false
                }
                val set2: Set<*> = defaultStreamUseCases[streamUseCase]!!
                if (!set2.contains(a3)) {
                    return false
                }
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun needsExposureWorkaround(
        u0: HeaderFlags,
        a3: UnsyncedUsageContinuation
    ): Boolean {
        // This returns false when the bypass option is set or no capture mode is present. Ordinal
        // 0 returns true with capture mode 2, and ordinal 3 returns true when the quirk is present.
        if (!(u0.retrieveOptionOrDefault(
                CallCancelHandler.bypassOption,
                false
            )!! as Boolean)
        ) {
            val key =
                CaptureModeOptions.captureMode
            if (u0.containsOption(key)) {
                val intValue = (u0.retrieveOption(key)!! as Number)
                    .toInt()
                // The branch uses the enum's ordinal, so reordering the UnsyncedUsageContinuation
                // constants changes which usage gets which rule.
                when (a3.ordinal) {
                    0 -> {
                        return intValue == 2
                    }
                    3 -> {
                        // A non-null lookup means the device registered PreviewUnderExposureQuirk.
                        return QuirkRegistry.quirks.lookup(PreviewUnderExposureQuirk::class.java) != null
                    }
                    1, 2, 4 -> return false
                }
                return false
            }
            return false
        }
        return false
    }

    /**
     * Use cases 4 and 1 accept the same three usages, while 2 and 3 each accept one. In the
     * sharing table, 3 requires preview plus video, and 4 also adds image capture.
     */
    init {
        val t: MapBuilder<Long, Set<UnsyncedUsageContinuation>> = MapBuilder()
        if (Build.VERSION.SDK_INT >= 33) {
            t.put(
                4L,
                ArrayUtils.toSet(
                    arrayOf(
                        UnsyncedUsageContinuation.PREVIEW,
                        UnsyncedUsageContinuation.METERING_REPEATING,
                        UnsyncedUsageContinuation.IMAGE_ANALYSIS
                    )
                )
            )
            t.put(
                1L,
                ArrayUtils.toSet(
                    arrayOf(
                        UnsyncedUsageContinuation.PREVIEW,
                        UnsyncedUsageContinuation.METERING_REPEATING,
                        UnsyncedUsageContinuation.IMAGE_ANALYSIS
                    )
                )
            )
            t.put(
                2L,
                CursorUtil.setOf(
                    UnsyncedUsageContinuation.IMAGE_CAPTURE
                )
            )
            t.put(
                3L,
                CursorUtil.setOf(
                    UnsyncedUsageContinuation.VIDEO_CAPTURE
                )
            )
        }
        defaultStreamUseCases = t.build()
        val t2: MapBuilder<Long, Set<UnsyncedUsageContinuation>> = MapBuilder()
        if (Build.VERSION.SDK_INT >= 33) {
            t2.put(
                4L,
                ArrayUtils.toSet(
                    arrayOf(
                        UnsyncedUsageContinuation.PREVIEW, UnsyncedUsageContinuation.IMAGE_CAPTURE, UnsyncedUsageContinuation.VIDEO_CAPTURE
                    )
                )
            )
            t2.put(
                3L,
                ArrayUtils.toSet(
                    arrayOf(
                        UnsyncedUsageContinuation.PREVIEW, UnsyncedUsageContinuation.VIDEO_CAPTURE
                    )
                )
            )
        }
        streamSharingUseCases = t2.build()
    }
}
