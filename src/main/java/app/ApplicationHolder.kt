/*
 * Gives access to the process-wide Application object and collects many small interface callbacks
 * in one class. getApplication returns the cached Application.instance or, on a miss, resolves
 * weakSelf under this holder's lock and caches the result. The tunnelManager, tunnelManager2,
 * preferences and fetchSuspend accessors all go through getApplication, so they throw until
 * weakSelf is set. clearInstance removes both the cache and the referent. logResult turns numeric
 * install results into log lines. The companion maps a backend to a display name and builds a
 * holder from a calendar-item style after checking its insets.
 */
package app

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Rect
import android.hardware.camera2.CaptureResult
import android.util.Log
import app.cache.AnalyticsLogger
import app.receiver.Mapper
import shared.backend.Backend
import shared.backend.SharedQuickBackend
import shared.backend.TunnelManager2
import camera.CaptureTags
import camera.ChildVoiceBindingRunnable
import camera.ErrorBase
import camera.ResultCode
import camera.Tunnel
import camera.TunnelState
import chat.ChatFragment2
import checks.ArgumentChecks
import codec.FileEncoder
import codec.KeyUpdater
import com.mirera.vgep.Application
import com.mirera.vgep.R
import com.mirera.vgep.model.TunnelManager
import com.google.android.gms.internal.play_billing.zzlk
import com.google.android.material.R.styleable
import datastore.AmneziaCommand
import diskcache.AdDailyExtensionPolicy
import diskcache.CacheKey
import factories.ObjectFactory
import loader.DashboardEventRouter
import loader.DataLoader
import loader.DelegatingLoader
import loader.LoaderFactory
import loader.UrlModel
import ordering.Prioritized
import pools.ObjectResetter
import profiles.InstallCallback
import quirks.SessionQuirk
import res.ResourceUtils
import shape.ShapeModels
import transport.TransportHandler
import writers.ToolsInstaller
import java.io.File
import java.io.InputStream
import java.security.MessageDigest

class ApplicationHolder : InstallCallback, Prioritized, Mapper,
    AnalyticsLogger, SessionQuirk, TransportHandler, FileEncoder,
    ChildVoiceBindingRunnable, ObjectResetter, AdDailyExtensionPolicy,
    KeyUpdater, ObjectFactory, LoaderFactory {

    override fun getPriority(): Int = 1

    /**
     * Casts the input to zzlk and returns its zzh() result, so a null or differently typed
     * argument makes the cast throw.
     */
    override fun apply(from: Any?): Any? = (from as zzlk).zzh()

    override fun getTags(): CaptureTags = CaptureTags.EMPTY

    override fun create(): Any = ChatFragment2()

    override fun onEntryWritten(key: CacheKey, writer: ToolsInstaller) {}

    override fun updateDigest(bs: ByteArray, o: Any?, digest: MessageDigest) {}

    override fun getState(): TunnelState = TunnelState.UNKNOWN

    override fun getFile(key: CacheKey): File? = null

    override fun isValidConfig(sessionConfig: ErrorBase): Boolean = false

    override fun getStatus(): Tunnel = Tunnel.UNKNOWN

    override fun shouldReplace(o: Any?, file: File, file1: File): Boolean = true

    override fun getTimestamp(): Long = -1L

    override fun getResultCode(): ResultCode = ResultCode.UNKNOWN

    /**
     * Resolved through getApplication on every call, so it throws the same exceptions as that
     * method until the application is registered.
     */
    fun getPreferencesDataStore(): AmneziaCommand = getApplication().preferencesDataStore

    /**
     * The argument must be a MutableList; any other type throws ClassCastException instead of
     * being ignored.
     */
    override fun clearList(o: Any?) {
        (o as MutableList<*>).clear()
    }

    /**
     * A computed property with no backing field, so each read asks whichever Application
     * getApplication currently resolves.
     */
    val tunnelManager: TunnelManager get() = getApplication().tunnelManager

    val tunnelManager2: TunnelManager2 get() = getApplication().tunnelManager2

    override fun getCaptureResult(): CaptureResult? = null

    override fun logCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun logResult(i: Int, o: Any?) {
        // Codes are turned into labels by the table below; any code not listed, such as 9 or 0, is
        // logged as an empty string.
        val mag = when (i) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Only codes 6, 7 and 8 are logged at error level with a throwable. For example, i = 7
        // logs RESULT_IO_EXCEPTION through Log.e, and i = 1 logs RESULT_INSTALL_SUCCESS through
        // Log.d and returns.
        if (i != 6 && i != 7 && i != 8) {
            Log.d("ProfileInstaller", mag)
            return
        }
        // For the error codes, o must be a Throwable or null, otherwise the cast throws before
        // anything is logged.
        Log.e("ProfileInstaller", mag, o as Throwable?)
    }

    /**
     * Asks the router for a loader from UrlModel to InputStream and wraps it in a
     * DelegatingLoader, passing 1 as the second argument.
     */
    override fun buildFetcher(factory: DashboardEventRouter): DataLoader = DelegatingLoader(
        factory.build(UrlModel::class.java, InputStream::class.java), 1)

    /**
     * Holds the same monitor as the slow path of getApplication, so it cannot interleave with that
     * path on this holder.
     */
    @Synchronized
    fun clearInstance() {
        Application.instance = null
        // Only the referent is cleared and weakSelf itself stays non-null. A later getApplication
        // therefore throws IllegalStateException rather than UninitializedPropertyAccessException
        // until a new reference is installed.
        Application.weakSelf?.clear()
    }

    /** Returns the cached application, resolving it from the weak reference on first use. */
    fun getApplication(): Application {
        // Fast path without locking, used once the instance has been cached.
        val result = Application.instance
        if (result != null) return result

        synchronized(this) {
            // Rechecked inside the lock because another thread may have cached the instance
            // between the first read and acquiring the monitor.
            var current = Application.instance
            if (current == null) {
                // A null weakSelf means the application never registered itself, and this is
                // reported as an uninitialized lateinit.
                val reference = Application.weakSelf
                    ?: throw UninitializedPropertyAccessException(
                        "lateinit property weakSelf has not been initialized")
                // The reference exists but holds nothing, either because it was never filled or
                // because clearInstance or the garbage collector emptied it.
                current = reference.get()
                        ?: throw IllegalStateException("Application instance is not initialized yet")
                // Caching here lets later calls take the fast path and keeps the Application
                // strongly reachable through instance.
                Application.instance = current
            }
            return current
        }
    }

    /**
     * Suspends in the repository's load; it fails with getApplication's exceptions when no
     * application is available.
     */
    suspend fun fetchSuspend(): Any? = getApplication().repository.load()

    @Throws(PackageManager.NameNotFoundException::class)
    fun getSignatures(manager: PackageManager, s: String): Array<Signature>? =
        manager.getPackageInfo(s, PackageManager.GET_SIGNATURES).signatures

    companion object {
        /**
         * Checks are tried in order, so a backend that is a SharedQuickBackend is named as a
         * kernel module even if it also matches the second type. Unmatched backends yield an empty
         * string.
         */
        @JvmStatic
        fun getTypeName(context: Context, backend: Backend): String = when (backend) {
            is SharedQuickBackend -> context.getString(R.string.type_name_kernel_module)
            is TunnelManager2 -> context.getString(R.string.type_name_go_userspace)
            else -> ""
        }

        @JvmStatic
        fun fromStyleResource(styleResId: Int, context: Context): ApplicationHolder {
            // Runs before any attribute lookup, so a zero style id fails at once with this message
            // instead of reading an empty style.
            ArgumentChecks.checkArgument("Cannot create a CalendarItemStyle with a styleResId of 0",
                styleResId != 0)
            val array = context.obtainStyledAttributes(
                styleResId, styleable.MaterialCalendarItem)
            val dimensionPixelOffset1 = array.getDimensionPixelOffset(
                styleable.MaterialCalendarItem_android_insetLeft, 0)
            val dimensionPixelOffset2 = array.getDimensionPixelOffset(
                styleable.MaterialCalendarItem_android_insetTop, 0)
            val dimensionPixelOffset3 = array.getDimensionPixelOffset(
                styleable.MaterialCalendarItem_android_insetRight, 0)
            val dimensionPixelOffset4 = array.getDimensionPixelOffset(
                styleable.MaterialCalendarItem_android_insetBottom, 0)
            // Each inset defaults to 0 when the style omits it. For example, insets of 4, 8, 4 and
            // 8 px give Rect(4, 8, 4, 8), which passes the checks below.
            val rect = Rect(dimensionPixelOffset1, dimensionPixelOffset2, dimensionPixelOffset3,
                dimensionPixelOffset4)
            ResourceUtils.getColorStateList(context, array,
                styleable.MaterialCalendarItem_itemFillColor)
            ResourceUtils.getColorStateList(context, array,
                styleable.MaterialCalendarItem_itemTextColor)
            ResourceUtils.getColorStateList(context, array,
                styleable.MaterialCalendarItem_itemStrokeColor)
            array.getDimensionPixelSize(
                styleable.MaterialCalendarItem_itemStrokeWidth, 0)
            ShapeModels.builder(context,
                array.getResourceId(styleable.MaterialCalendarItem_itemShapeAppearance, 0),
                array.getResourceId(
                    styleable.MaterialCalendarItem_itemShapeAppearanceOverlay, 0))
                .build()
            // The typed array is recycled once every attribute has been read, and it must not be
            // touched after this point.
            array.recycle()
            val holder = ApplicationHolder()
            // Each side is checked separately, so a negative left inset such as −2 fails even when
            // the other three sides are valid.
            ArgumentChecks.checkNonNegative(rect.left)
            ArgumentChecks.checkNonNegative(rect.top)
            ArgumentChecks.checkNonNegative(rect.right)
            ArgumentChecks.checkNonNegative(rect.bottom)
            return holder
        }
    }
}
