/*
 * Holds unrelated helpers: array formatting, a subscription mapping, camera stream combinations,
 * GL texture matrix transforms, native library extraction from installed APKs, future waiting and
 * surface gathering, drawable loading and credential-entry bundle writing. Most functions stand
 * alone. The one shared state is the volatile useThemedDrawableLoader flag: loadDrawable tries
 * getThemedDrawable while it holds, and clears it after a NoClassDefFoundError so later calls on
 * any thread go straight to the framework loader.
 */
package app.credentials.async

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.opengl.Matrix
import android.os.Build
import android.os.Bundle
import android.util.Log
import app.adapter.CompleterFuture
import subscription.SubscriptionItem
import app.billing2.LocalSubscriptionProduct
import app.camera.DeferredSurface
import app.camera.StreamCombination
import app.camera.StreamConfig
import app.camera.StreamFormat
import app.camera.StreamSize
import app.checks.Checks
import app.collections.ArrayListBuilder
import app.compat.ContextDrawables
import app.completers.SurfaceListCompleter
import app.completers.TimeoutCompleter
import app.concurrent.ListenableResult
import app.enums.EnumEntryList
import app.executors.DelayedExecutor
import app.executors.SerialExecutor
import app.futures.CombinedFuture
import app.futures.FutureUtils
import app.provider.ProviderCredentialEntry
import app.res.ResourceCache
import app.theme.ThemedContext
import app.threading.DirectExecutors
import io.DrawableInflater
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ExecutionException
import java.util.zip.ZipFile

const val requestInfo: Int = 0
const val phoneNumber: Int = 0
const val remoteEntry: Int = 0
const val mutabilityMask: Int = 0

/**
 * No function here sets it back to true once loadDrawable clears it.
 */
@Volatile
var useThemedDrawableLoader: Boolean = true

fun <E> subarrayContentToString(
    array: Array<E>,
    offset: Int,
    length: Int,
    thisCollection: ArrayListBuilder<*>
): String {
    // The capacity is only a size hint. The loop reads array[offset] through array[offset + length
    // - 1], so that range must lie inside the array.
    val builder = StringBuilder(length * 3 + 2)
    builder.append("[")
    for (index in 0 until length) {
        if (index > 0) {
            builder.append(", ")
        }
        val element = array[offset + index]
        // The identity check keeps the collection from printing itself into its own string, which
        // would recurse; e.g. [x, thisCollection] gives "[x, (this Collection)]".
        if (element === thisCollection) {
            builder.append("(this Collection)")
        } else {
            builder.append(element)
        }
    }
    return builder.append("]").toString()
}

/**
 * Copies product fields by position. The third argument is fixed as null and the last two as false
 * and null. The offerTags cast throws ClassCastException if the value is not a List.
 */
fun toSubscriptionItem(product: LocalSubscriptionProduct): SubscriptionItem {
    return SubscriptionItem(
        product.productId,
        product.title,
        null,
        product.description,
        product.formattedPrice,
        product.priceAmountMicros,
        product.freeTrialPeriod,
        product.priceCurrencyCode,
        product.billingPeriod,
        product.offerTags as List<*>,
        product.offerToken,
        product.basePlanId,
        false,
        null,
    )
}

/**
 * Returns exactly two combinations in this order: PRIV at privSize with JPEG at jpegSize, then the
 * same PRIV config with JPEG_R at jpegSize.
 */
fun createJpegCombinations(privSize: StreamSize, jpegSize: StreamSize): ArrayList<StreamCombination> {
    val combinations = ArrayList<StreamCombination>()
    val privFormat = StreamFormat.PRIV
    val jpegConfigs = arrayOf(
        StreamConfig.of(privFormat, privSize),
        StreamConfig.of(StreamFormat.JPEG, jpegSize)
    )
    combinations.add(StreamCombination(jpegConfigs))
    val jpegRConfigs = arrayOf(
        StreamConfig.of(privFormat, privSize),
        StreamConfig.of(StreamFormat.JPEG_R, jpegSize)
    )
    combinations.add(StreamCombination(jpegRConfigs))
    return combinations
}

fun <E : Enum<E>> enumEntries(entries: Array<E>): EnumEntryList<E> {
    return EnumEntryList(entries)
}

// Copies the named native library for the first matching ABI out of the installed APKs.
@Throws(IOException::class)
fun extractNativeLibrary(context: Context, libraryName: String, destination: File): Boolean {
    // A set, so a split path equal to sourceDir is searched only once. Either source may be null
    // and is then skipped.
    val apkPaths = HashSet<String>()
    if (context.applicationInfo.sourceDir != null) {
        apkPaths.add(context.applicationInfo.sourceDir)
    }
    if (context.applicationInfo.splitSourceDirs != null) {
        apkPaths.addAll(context.applicationInfo.splitSourceDirs.asList())
    }
    // ABIs are tried in the device's preference order, and every APK is checked for each ABI, so a
    // library for an earlier ABI in any APK wins.
    for (abi in Build.SUPPORTED_ABIS) {
        for (apkPath in apkPaths) {
            ZipFile(File(apkPath), ZipFile.OPEN_READ).use { zipFile ->
                val mappedName = System.mapLibraryName(libraryName)
                val separatorChar = File.separatorChar
                // e.g. libraryName "foo" and ABI "arm64-v8a" give "lib/arm64-v8a/libfoo.so".
                val entryName = "lib" + separatorChar + abi + separatorChar + mappedName
                val entry = zipFile.getEntry(entryName)
                if (entry != null) {
                    Log.d(
                        "AmneziaWG/SharedLibraryLoader",
                        "Extracting apk:/" + entryName + " to " + destination.absolutePath
                    )
                    // Truncates and overwrites destination. An IOException while copying
                    // propagates and can leave a partial file.
                    FileOutputStream(destination).use { output ->
                        zipFile.getInputStream(entry).use { input ->
                            val buffer = ByteArray(32768)
                            while (true) {
                                val read = input.read(buffer)
                                if (read == -1) {
                                    break
                                }
                                output.write(buffer, 0, read)
                            }
                            // Forces the bytes to storage before reporting success. Returning
                            // inside use still closes the streams and the zip.
                            output.fd.sync()
                        }
                    }
                    return true
                }
            }
        }
    }
    return false
}

// Waits for an already completed future, retrying on interruption and restoring the flag afterwards.
@Throws(ExecutionException::class)
fun getDone(future: ListenableResult<*>): Any? {
    // Throws at once if the future is not done, so get below is not expected to block.
    Checks.checkState(future.isDone(), "Future was expected to be done: %s", future)
    var interrupted = false
    try {
        while (true) {
            try {
                // An InterruptedException is swallowed and get is retried. The finally block
                // restores the interrupt so callers still see it. An ExecutionException propagates
                // unchanged.
                return future.get()
            } catch (e: InterruptedException) {
                interrupted = true
            }
        }
    } finally {
        if (interrupted) {
            Thread.currentThread().interrupt()
        }
    }
}

fun loadDrawable(
    context: Context,
    resourceContext: Context,
    resId: Int,
    theme: Resources.Theme?
): Drawable? {
    try {
        if (useThemedDrawableLoader) {
            return getThemedDrawable(resourceContext, resId, theme)
        }
    } catch (e: NoClassDefFoundError) {
        // Turns off the themed path for all later calls, then falls through to the framework
        // loader.
        useThemedDrawableLoader = false
    } catch (e: IllegalStateException) {
        // For the same package the error is rethrown. For another package's resources,
        // ContextDrawables loads the drawable instead.
        if (context.packageName == resourceContext.packageName) {
            throw e
        }
        return ContextDrawables.getDrawable(resourceContext, resId)
    } catch (e: Resources.NotFoundException) {
        // Fall back to the framework loader below.
    }
    // Reached when the flag is off, after NoClassDefFoundError or after NotFoundException. A null
    // theme falls back to the resource context's own theme.
    val resolvedTheme = theme ?: resourceContext.theme
    val resources = resourceContext.resources
    ResourceCache.cachedValues
    return resources.getDrawable(resId, resolvedTheme)
}

// UTF-8 continuation bytes are 0x80..0xBF, i.e. -128..-65 as signed bytes.
fun isNotContinuationByte(value: Byte): Boolean {
    // e.g. 0xC3 is -61 and returns true; 0xA9 is -87 and returns false.
    return value > -65
}

fun lerp(start: Float, end: Float, fraction: Float): Float {
    // A fraction of 0 gives start and 1 gives end; e.g. lerp(2, 10, 0.25) = 2.5 + 1.5 = 4.0.
    // Values outside 0..1 extrapolate.
    return fraction * end + (1.0f - fraction) * start
}

fun getThemedDrawable(context: Context, resId: Int, theme: Resources.Theme?): Drawable? {
    var drawableContext = context
    // With a theme, inflation uses a wrapper context carrying that theme and its resources'
    // configuration. With null, the given context is used as is.
    if (theme != null) {
        val themedContext = ThemedContext(context)
        themedContext.overrideTheme = theme
        themedContext.applyConfiguration(theme.resources.configuration)
        drawableContext = themedContext
    }
    return DrawableInflater.inflate(drawableContext, resId)
}

fun ProviderCredentialEntry.writeToBundle(bundle: Bundle, index: Int) {
    // Every key ends in the index, so several entries can share one bundle without clashing.
    bundle.putString("androidx.credentials.provider.extra.CREDENTIAL_ENTRY_TYPE_$index", type)
    val optionIdKey = "androidx.credentials.provider.extra.CREDENTIAL_OPTION_ID_$index"
    val credentialOption = option
    bundle.putString(optionIdKey, credentialOption.id)
    bundle.putString("androidx.credentials.provider.extra.CREDENTIAL_OPTION_TYPE_$index", credentialOption.type)
    bundle.putBundle(
        "androidx.credentials.provider.extra.CREDENTIAL_OPTION_DATA_$index",
        credentialOption.candidateQueryData
    )
    bundle.putCharSequence(
        "androidx.credentials.provider.extra.CREDENTIAL_ENTRY_ENTRY_GROUP_ID_$index",
        entryGroupId
    )
    bundle.putBoolean(
        "androidx.credentials.provider.extra.CREDENTIAL_ENTRY_IS_DEFAULT_ICON_PREFERRED_AS_SINGLE_PROV_$index",
        isDefaultIconPreferredAsSingleProvider
    )
    // Written only when non-null, so a reader sees an absent key.
    affiliatedDomain?.let {
        bundle.putCharSequence(
            "androidx.credentials.provider.extra.CREDENTIAL_ENTRY_AFFILIATED_DOMAIN_$index",
            it
        )
    }
}

// Alternates the characters of both strings; the first may be at most one character longer.
fun interleave(first: String, second: String): String {
    val difference = first.length - second.length
    // e.g. "ab" with "abc" (difference -1) and "abcd" with "ab" (difference 2) both throw, while
    // "abc" with "de" gives "adbec".
    if (difference < 0 || difference > 1) {
        throw IllegalArgumentException("Invalid input received")
    }
    val length = first.length
    val capacity = second.length + length
    val builder = StringBuilder(capacity)
    for (index in 0 until first.length) {
        builder.append(first[index])
        if (second.length > index) {
            builder.append(second[index])
        }
    }
    return builder.toString()
}

fun rotateAroundCenter(matrix: FloatArray, degrees: Float) {
    // Each call post-multiplies, so points are first shifted by -0.5, then rotated, then shifted
    // back. The result is a rotation about (0.5, 0.5); e.g. 90 degrees moves (1, 0.5) to (0.5, 1).
    Matrix.translateM(matrix, 0, 0.5f, 0.5f, 0.0f)
    Matrix.rotateM(matrix, 0, degrees, 0.0f, 0.0f, 1.0f)
    Matrix.translateM(matrix, 0, -0.5f, -0.5f, 0.0f)
}

fun flipVertically(matrix: FloatArray) {
    // The same shifts around y = 0.5 map y to 1 - y; e.g. 0.2 becomes 0.8, and x is unchanged.
    Matrix.translateM(matrix, 0, 0.0f, 0.5f, 0.0f)
    Matrix.scaleM(matrix, 0, 1.0f, -1.0f, 1.0f)
    Matrix.translateM(matrix, 0, -0.0f, -0.5f, 0.0f)
}

fun <E> Array<E?>.resetRange(fromIndex: Int, toIndex: Int) {
    // Nothing happens when fromIndex >= toIndex. Indices outside the array throw.
    for (index in fromIndex until toIndex) {
        this[index] = null
    }
}

fun collectSurfacesWithTimeout(
    surfaces: List<*>,
    executor: SerialExecutor,
    scheduledExecutor: DelayedExecutor
): CompleterFuture<*> {
    val surfaceFutures = ArrayList<ListenableResult<*>>()
    val iterator = surfaces.iterator()
    while (iterator.hasNext()) {
        // Each element must be a DeferredSurface or the cast throws.
        surfaceFutures.add(
            FutureUtils.nonCancellationPropagating((iterator.next() as DeferredSurface).surfaceFuture())
        )
    }
    // A copy of the list is combined. SurfaceListCompleter then receives the timed future,
    // executor and the original surfaces list.
    val combinedFuture = CombinedFuture(ArrayList(surfaceFutures), false, DirectExecutors.instance())
    val timedFuture = com.bumptech.glide.d_2.k(TimeoutCompleter(combinedFuture, scheduledExecutor, 5000L, 2))
    return com.bumptech.glide.d_2.k(SurfaceListCompleter(5, timedFuture, executor, surfaces))
}
