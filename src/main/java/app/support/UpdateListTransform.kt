/*
 * Bundles many unrelated callbacks and helpers into one class that keeps an untyped payload and an
 * integer type code. Each secondary constructor wraps its argument and fixes the type code, and
 * most methods cast payload to the one type they need, so a method called on an instance built for
 * another role fails with ClassCastException. A large group of helpers reads notification
 * parameters from a Bundle payload. getNotificationString is the base lookup, the typed getters
 * parse its result, and getLocalizedString combines the loc-key and loc-args lookups. Only
 * setFutureResult reads the type code, choosing between two future kinds.
 */
package app.support

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.camera.core.l1_2
import androidx.camera.core.t0_2
import androidx.viewpager2.widget.ViewPager2
import app.accessibility.ViewCommand
import app.adcache.AdCache
import app.adformat.LoadedAd
import app.ads.AdLoadListener
import app.ads.AdRequest
import app.cache2.CollectorBlock
import app.camera.config.ConfigurationException
import app.camera.feature.CameraFeature
import app.camera.group.FeatureGroup
import app.camera.resolution.FeatureGroupResolution
import app.camera.resolution.SupportedResolution
import app.camera.resolution.UnsupportedResolution
import app.concurrent.Callback2
import app.concurrent.FutureResolver
import app.credentials.async.TableVersionCollector
import app.delegate.BillingItemsHolder
import app.encoders.DataEncoder
import app.futures.FutureCallback
import app.futures.FutureChain
import app.futures.ListFuture
import app.json.JsonEncoderConfig
import app.json.JsonEncoderContext
import app.load.DataSource
import app.loader.AdLoadTask
import app.loader.InstanceFactory
import app.logging.CameraLogger
import app.overlay.OverlayController
import app.query.ResultHolder
import app.repository.LoggingRepository
import app.result.ActivityResult
import app.result.ActivityResultCallback
import app.shape.AdjustedCornerSize
import app.shape.CornerSize
import app.shape.MaterialShapeDrawable
import app.shape.RelativeCornerSize
import app.splitcodes.SplitInstallErrorCodes
import app.splitconfig.LocalTestingConfigParser
import app.splitconfig.XmlElementHandler
import app.splitinstall.ClickDelegate
import app.splitinstall.SplitContextHolder
import app.splitinstall.SplitInstallComponent
import app.state.StateHandle
import app.text.TextViewHelper
import app.transition.CrossFadeTransition
import app.transition.NoTransition
import app.transition.Transition
import app.transition.TransitionFactory
import app.util.Checks
import billing.DialogManager
import com.mirera.domain.model.Event
import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.internal.play_billing.zzco
import com.google.android.gms.internal.play_billing.zze
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONArray
import org.json.JSONException
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException
import java.io.StringWriter
import java.lang.ref.WeakReference
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.MissingFormatArgumentException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

// The meaning of payload depends on type, which selects the behaviour of the shared members.
open class UpdateListTransform(var payload: Any?, val type: Int) : InstanceFactory, FutureCallback, TransitionFactory, Grouping<Any?, Any?>, ActivityResultCallback, XmlElementHandler, AdLoadListener, ViewCommand, DataEncoder, FutureResolver {

    /**
     * Starts with a null payload, which cacheFor later replaces with a lazily created
     * CrossFadeTransition; the marker byte is not stored.
     */
    constructor(marker: Byte, type: Int) : this(null, type) {
    }

    /**
     * Fails with ClassCastException unless the holder's items are a zzco.
     */
    constructor(holder: BillingItemsHolder) : this(holder.items as zzco, 9) {
    }

    constructor(loggingRepository: LoggingRepository) : this(loggingRepository, 1) {
    }

    constructor(context: Context) : this(SplitContextHolder(context, 1), 29) {
    }

    constructor(initial: Boolean) : this(AtomicBoolean(initial), 0) {
    }

    /**
     * A null bundle throws NullPointerException naming "data"; otherwise the payload is a new
     * Bundle holding the same mappings, so later changes to the caller's bundle do not reach the
     * notification getters.
     */
    constructor(data: Bundle?) : this(Bundle(data ?: throw NullPointerException("data")), 8) {
    }

    constructor(cameraInfoInternal: CollectorBlock) : this(cameraInfoInternal, 15) {
    }

    constructor(view: TextView) : this(TextViewHelper(view), 13) {
    }

    constructor() : this(DialogManager(5), 28) {
    }

    /**
     * Starts every counter at zero; updateTables and collectFlow both work on this flow.
     */
    constructor(size: Int) : this(MutableStateFlow(IntArray(size)), 23) {
    }

    override fun createSplitManager(): Any {
        // Requires a SplitInstallComponent payload; the manager is built from its module's
        // context.
        val context: Context = (this.payload as SplitInstallComponent).module.context
        return ClickDelegate(context)
    }

    @Throws(IOException::class, XmlPullParserException::class)
    override fun parseSplitInstallError() {
        // Scans every attribute of the current element, so if an attribute repeats, its last value
        // wins. Both "module" and "errorCode" must be present; otherwise the method ends with the
        // XmlPullParserException below.
        val iVar = this.payload as LocalTestingConfigParser
        var str: String? = null
        var attributeValue: String? = null
        var index = 0
        val xmlPullParser = iVar.parser
        while (true) {
            if (index >= xmlPullParser.getAttributeCount()) {
                break
            } else {
                if ("module" == xmlPullParser.getAttributeName(index)) {
                    str = xmlPullParser.getAttributeValue(index)
                }
                if ("errorCode" == xmlPullParser.getAttributeName(index)) {
                    attributeValue = xmlPullParser.getAttributeValue(index)
                }
                index = index + 1
            }
        }
        if (str != null) {
            if (attributeValue != null) {
                // The error code name must be a key of SplitInstallErrorCodes.byName; for example
                // errorCode "FOO" with no such key throws "FOO is unknown error.", and a missing
                // builder map throws IllegalStateException before anything is stored.
                val intValue: Int = (SplitInstallErrorCodes.byName as Map<*, *>).get(attributeValue) as Int? ?: throw IllegalArgumentException("$attributeValue is unknown error.")
                val map = iVar.builder.splitInstallErrorCodeByModule ?: throw IllegalStateException("Property \"splitInstallErrorCodeByModule\" has not been set")
                (map as MutableMap<String?, Int?>).put(str, Integer.valueOf(intValue))
                // Skip to the end of the current element.
                while (xmlPullParser.next() != 3) {
                }
                return
            }
        }
        // Reached when either attribute was missing, including when the element has no attributes
        // at all.
        throw XmlPullParserException("'split-install-error' element does not contain 'module'/'errorCode' attributes.", xmlPullParser, null)
    }

    override fun keyOf(element: Any?): Any? {
        // Groups elements by event name, so every element must be an Event.
        return (element as Event).eventName
    }

    override fun cacheFor(dataSource: DataSource): Transition {
        // Memory-cache loads get no transition; every other source shares one CrossFadeTransition,
        // which is created on first use and kept in payload for later calls.
        if (dataSource == DataSource.MEMORY_CACHE) {
            return NoTransition.instance
        }
        if (this.payload as CrossFadeTransition? == null) {
            this.payload = CrossFadeTransition()
        }
        return this.payload as CrossFadeTransition
    }

    override fun sourceIterator(): Iterator<Any?> {
        // The payload must be Iterable; each call returns a fresh iterator over it.
        return (this.payload as Iterable<Any?>).iterator()
    }

    fun negate(cornerSize: CornerSize): CornerSize {
        // Relative sizes are returned unchanged; any other size is wrapped so it shrinks by the
        // drawable's stroke inset, for example an inset of 2 gives an adjustment of -2.
        if (cornerSize is RelativeCornerSize) {
            return cornerSize
        }
        return AdjustedCornerSize(-(this.payload as MaterialShapeDrawable).getStrokeInsetLength(), cornerSize)
    }

    suspend fun collectFlow(collector: TableVersionCollector) {
        (this.payload as MutableStateFlow<IntArray>).collect(collector)
    }

    fun toXmlString(o: Any?): String {
        // Encodes o with a JsonEncoderContext built from the config's encoders and null-value
        // setting, and returns whatever text reached the writer. An IOException is swallowed, so
        // output can be partial or empty.
        val stringWriter = StringWriter()
        try {
            val config = this.payload as JsonEncoderConfig
            val context = JsonEncoderContext(stringWriter, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNullValues)
            context.add(o)
            context.finish()
            context.jsonWriter.flush()
        } catch (_: IOException) {
        }
        return stringWriter.toString()
    }

    override fun setFutureResult(completer: Callback2): Any {
        // Type 24 selects a FutureChain payload and every other type a ListFuture. Either way the
        // completer can be set only once, and a second call fails checkState. The returned label
        // names the future.
        if (this.type == 24) {
            val chain = this.payload as FutureChain
            Checks.checkState("The result can only set once!", chain.completer == null)
            chain.completer = completer
            return "FutureChain[" + chain + "]"
        } else {
            val listFuture = this.payload as ListFuture
            Checks.checkState("The result can only set once!", listFuture.completer == null)
            listFuture.completer = completer
            return "ListFuture[" + this + "]"
        }
    }

    fun getBoolean(str: String): Boolean {
        // Returns true for "1" or for "true" in any letter case; a missing key gives null, which
        // parseBoolean treats as false.
        val value: String? = this.getNotificationString(str)
        return "1" == value || java.lang.Boolean.parseBoolean(value)
    }

    fun resolveFeatureGroup(sessionConfig: l1_2, list: ArrayList<*>, index: Int, selected: List<Any?>): FeatureGroupResolution {
        // Tries every subset of list and returns the first supported one, depending first on
        // whether each item is included before trying without it. For list [A, B] the order is {A,
        // B}, {A}, {B}, {}, so at worst 2^n checks run. The base case joins the session's required
        // features with the chosen ones.
        if (index >= list.size) {
            val features = (sessionConfig.f as Set<Any?>) + selected
            CameraLogger.debug("DefaultFeatureGroupResolver", "getFeatureListResolvedByPriority: features = " + features + ", useCases = " + (sessionConfig.d as List<*>))
            val cameraInfo = this.payload as CollectorBlock
            val featureGroup = FeatureGroup(features)
            val i = features.iterator()
            while (i.hasNext()) {
                val candidate = i.next() as CameraFeature
                // The first unsupported feature ends the check for this subset, and the caller
                // then tries the next subset.
                if (!candidate.isSupported(sessionConfig, cameraInfo)) {
                    CameraLogger.debug("CameraInfoInternal", "$candidate is not supported.")
                    return UnsupportedResolution.instance
                }
                continue
            }
            return try {
                // If this call throws IllegalArgumentException or ConfigurationException, the
                // subset counts as unsupported and the search goes on.
                org.jsoup.helper.i.E(cameraInfo, sessionConfig, featureGroup)
                SupportedResolution(FeatureGroup(features))
            } catch (e: IllegalArgumentException) {
                CameraLogger.warn("CameraInfoInternal", "CameraInfoInternal.isResolvedFeatureGroupSupported failed", e)
                UnsupportedResolution.instance
            } catch (e: ConfigurationException) {
                CameraLogger.warn("CameraInfoInternal", "CameraInfoInternal.isResolvedFeatureGroupSupported failed", e)
                UnsupportedResolution.instance
            }
        } else {
            // Try with the next feature added first, then without it.
            val result = this.resolveFeatureGroup(sessionConfig, list, index + 1, selected + list.get(index))
            if (result is SupportedResolution) {
                return result
            }
            return this.resolveFeatureGroup(sessionConfig, list, index + 1, selected)
        }
    }

    override fun onActivityResult(o: Any?) {
        val proxyBillingActivityV2 = this.payload as ProxyBillingActivityV2
        val result = o as ActivityResult
        val intent = result.data
        // The billing response code is taken from the returned intent. When the result receiver is
        // set, it gets that code and the intent's extras.
        val billingResult = zze.zzf(intent, "ProxyBillingActivityV2")
        val resultCode: Int = billingResult.a
        val resultReceiver = proxyBillingActivityV2.c
        resultReceiver?.send(resultCode, intent?.getExtras())
        val activityResultCode = result.resultCode
        // -1 is Activity.RESULT_OK, so the message is logged only when the dialog did not end with
        // OK or the billing code is nonzero. The activity is finished in every case.
        if (activityResultCode != -1 || resultCode != 0) {
            val str1 = "Alternative billing only dialog finished with resultCode " + activityResultCode + " and billing's responseCode: " + resultCode
            zze.zzl("ProxyBillingActivityV2", str1)
        }
        proxyBillingActivityV2.finish()
    }

    fun getInteger(str: String): Int? {
        // A missing or empty value gives null. A value that is not an int is logged under the key
        // without its prefix, for example "gcm.n.notification_count" holding "abc" logs
        // notification_count(abc), and also gives null.
        val str3: String? = this.getNotificationString(str)
        if (!TextUtils.isEmpty(str3)) {
            try {
                return Integer.valueOf(Integer.parseInt(str3))
            } catch (e: NumberFormatException) {
                Log.w("NotificationParams", "Couldn't parse value of " + stripGcmPrefix(str) + "(" + str3 + ") into an int")
                return null
            }
        }
        return null
    }

    fun getJsonArray(str: String): JSONArray? {
        // A missing or empty value gives null, and so does malformed JSON after a warning is
        // logged; callers treat null as "use the default".
        val notificationString: String? = this.getNotificationString(str)
        if (!TextUtils.isEmpty(notificationString)) {
            try {
                return JSONArray(notificationString)
            } catch (e: JSONException) {
                Log.w("NotificationParams", "Malformed JSON for key " + stripGcmPrefix(str) + ": " + notificationString + ", falling back to default")
                return null
            }
        }
        return null
    }

    fun getLightSettings(): IntArray? {
        // Expects exactly three entries: a color string, then two integers, which optInt turns
        // into 0 when they are missing or not numeric. A wrong length, an unparseable color
        // (parseColor throws IllegalArgumentException), or a color equal to the constant checked
        // below is logged, and the method returns null.
        val jSONArray: JSONArray? = this.getJsonArray("gcm.n.light_settings")
        if (jSONArray == null) {
            return null
        }
        val intArray = IntArray(3)
        try {
            if (jSONArray.length() != 3) {
                throw JSONException("lightSettings don't have all three fields")
            }
            val colorParsed: Int = Color.parseColor(jSONArray.optString(0))
            if (colorParsed == -16777216) {
                throw IllegalArgumentException("Transparent color is invalid")
            }
            intArray[0] = colorParsed
            intArray[1] = jSONArray.optInt(1)
            intArray[2] = jSONArray.optInt(2)
            return intArray
        } catch (e: JSONException) {
            val str2 = "LightSettings is invalid: " + jSONArray + ". Skipping setting LightSettings"
            Log.w("NotificationParams", str2)
            return null
        } catch (e2: IllegalArgumentException) {
            val str = e2.message
            Log.w("NotificationParams", "LightSettings is invalid: " + jSONArray + ". " + str + ". Skipping setting LightSettings")
            return null
        }
    }

    fun getLocArgs(str: String): Array<String?>? {
        // Reads the "<key>_loc_args" JSON array; each element is converted with optString, so
        // non-string entries become their text form.
        val jSONArray: JSONArray? = this.getJsonArray(str + "_loc_args")
        if (jSONArray == null) {
            return null
        }
        val array = arrayOfNulls<String?>(jSONArray.length())
        var i = 0
        while (i < array.size) {
            array[i] = jSONArray.optString(i)
            i += 1
        }
        return array
    }

    fun getLocKey(str: String): String? {
        val sb = StringBuilder()
        sb.append(str)
        sb.append("_loc_key")
        return this.getNotificationString(sb.toString())
    }

    override fun onAdLoaded() {
        // Stores the loaded ad in the cache's concurrent map under the request key, replacing any
        // earlier ad for that key; a null key or ad throws NullPointerException.
        val task = this.payload as AdLoadTask
        ((task.cache as AdCache).loadedAds as ConcurrentHashMap<Any?, Any?>).put((task.request as AdRequest).key, task.ad as LoadedAd)
    }

    override fun onFailure(th: Throwable) {
        // On failure, the payload object is closed.
        val imageProxy = this.payload as t0_2
        imageProxy.close()
    }

    override fun onSuccess(r: Any?) {
        // Only null passes the cast; any other value throws ClassCastException.
        r as Void?
    }

    fun getEventTime(): Long? {
        val str = "gcm.n.event_time"
        // Parses "gcm.n.event_time" as a long. Missing, empty, or non-numeric values give null,
        // and non-numeric values also log a warning.
        var str2 = this.getNotificationString(str)
        if (!TextUtils.isEmpty(str2)) {
            try {
                return java.lang.Long.parseLong(str2)
            } catch (e: NumberFormatException) {
                Log.w("NotificationParams", "Couldn't parse value of " + stripGcmPrefix(str) + "(" + str2 + ") into a long")
                return null
            }
        }
        return null
    }

    fun getLocalizedString(str: String?, resources: Resources, str2: String): String? {
        // Resolution order for key K: a literal value under K wins. Otherwise the resource named
        // by K_loc_key is looked up as a string in package str and formatted with K_loc_args when
        // that array exists. Any failure gives null, so the caller uses its default.
        val arr: Array<String?>?
        val str3: String?
        val string: String? = this.getNotificationString(str2)
        if (!TextUtils.isEmpty(string)) {
            return string
        }
        str3 = this.getLocKey(str2)
        if (TextUtils.isEmpty(str3)) {
            return null
        }
        val i = resources.getIdentifier(str3, "string", str)
        // getIdentifier returns 0 when no such resource exists in the given package.
        if (i == 0) {
            val obj = StringBuilder()
            obj.append(stripGcmPrefix(str2 + "_loc_key"))
            obj.append(" resource not found: ")
            obj.append(str2)
            obj.append(" Default value will be used.")
            Log.w("NotificationParams", obj.toString())
            return null
        }
        arr = this.getLocArgs(str2)
        if (arr == null) {
            return resources.getString(i)
        }
        try {
            // Format arguments are passed as strings, so a resource with more placeholders than
            // supplied arguments throws the exception handled below.
            return resources.getString(i, *arr)
        } catch (e: MissingFormatArgumentException) {
            val message = StringBuilder()
            message.append("Missing format argument for ")
            message.append(stripGcmPrefix(str2))
            message.append(": ")
            message.append(Arrays.toString(arr))
            message.append(" Default value will be used.")
            Log.w("NotificationParams", message.toString(), e)
            return null
        }
    }

    // Falls back to the legacy "gcm.notification." prefix when the "gcm.n." key is absent.
    fun getNotificationString(str: String): String? {
        val str2: String
        val data: Bundle = this.payload as Bundle
        // The legacy key is tried only when the exact key is absent and has the "gcm.n." prefix;
        // for example a missing "gcm.n.title" falls back to "gcm.notification.title", and if both
        // are missing getString returns null.
        if (!data.containsKey(str) && str.startsWith("gcm.n.")) {
            str2 = if (!str.startsWith("gcm.n.")) str else str.replace("gcm.n.", "gcm.notification.")
            if (data.containsKey(str2)) {
                return data.getString(str2)
            }
        }
        return data.getString(str)
    }

    fun getVibrateTimings(): LongArray? {
        // Needs at least two entries; for example [0, 500] is accepted, while [500] is logged and
        // rejected. Non-numeric entries become 0 through optLong.
        val jSONArray: JSONArray? = this.getJsonArray("gcm.n.vibrate_timings")
        return try {
            if (jSONArray == null) {
                return null
            }
            if (jSONArray.length() <= 1) {
                throw JSONException("vibrateTimings have invalid length")
            }
            val longArray = LongArray(jSONArray.length())
            var i = 0
            while (i < longArray.size) {
                longArray[i] = jSONArray.optLong(i)
                i += 1
            }
            longArray
        } catch (e: JSONException) {
            Log.w("NotificationParams", "User defined vibrateTimings is invalid: " + jSONArray + ". Skipping setting vibrateTimings.")
            null
        } catch (e2: NumberFormatException) {
            Log.w("NotificationParams", "User defined vibrateTimings is invalid: " + jSONArray + ". Skipping setting vibrateTimings.")
            null
        }
    }

    // Increments the version counter of every given table id atomically.
    fun updateTables(tableIds: Set<Int>) {
        // An empty set returns without touching the flow.
        if (!tableIds.isEmpty()) {
            val atomicReference = this.payload as MutableStateFlow<Any?>
            do {
                val obj = atomicReference.value
                val array = obj as IntArray
                // Each attempt builds a new array from the value it read; ids outside the array's
                // index range are ignored. For example [0, 0, 0] with ids {1} becomes [0, 1, 0].
                val iArray = IntArray(array.size)
                for (length in array.indices) {
                    iArray[length] = if (tableIds.contains(length)) array[length] + 1 else array[length]
                }
                // compareAndSet fails if another writer replaced the array after it was read, and
                // the loop then retries from the new value, so no increment is lost.
                val arr = atomicReference.compareAndSet(obj, iArray)
            } while (!arr)
        }
    }

    override fun onPreviousPage(view: View): Boolean {
        val pager = view as ViewPager2
        val holder = this.payload as ResultHolder
        // Targets one less than the current value of the pager's d, and moves the holder's pager
        // only when its o flag is set. It always reports the command as handled.
        val previousItem = pager.d - 1
        val viewPager = holder.viewPager as ViewPager2
        if (viewPager.o) {
            viewPager.c(previousItem, true)
        }
        return true
    }

    fun isUninitialized(): Boolean {
        // True only when payload is null; a non-null payload that is not a StateHandle throws
        // ClassCastException.
        return this.payload as StateHandle? == null
    }

    fun hideView(view: View) {
        // 8 is View.GONE; a view without a parent keeps its visibility, but the overlay state is
        // reset to 0 in both cases.
        if (view.parent != null) {
            view.visibility = 8
        }
        (this.payload as OverlayController).setState(0)
    }

    fun stripNonGoogleKeys(): Bundle {
        // Keys are removed from a copy while the original's key set is iterated, so the iteration
        // is never invalidated. For example {from, google.c.a.e, title} yields {from,
        // google.c.a.e}.
        val data: Bundle = this.payload as Bundle
        val bundle: Bundle = Bundle(data)
        val iter: Iterator<String> = data.keySet().iterator()
        while (iter.hasNext()) {
            val key = iter.next()
            if (!key.startsWith("google.c.a.")) {
                if (key == "from") {
                    continue
                }
                bundle.remove(key)
            }
        }
        return bundle
    }

    fun unregisterActivity(activity: Activity) {
        // Removes the first weak reference whose target is this exact activity. The listener is
        // removed from the activity's window even when no reference matched.
        val dialogManager = this.payload as DialogManager
        val arrayList = dialogManager.activities as ArrayList<Any?>
        val iter = arrayList.iterator()
        while (iter.hasNext()) {
            val reference = iter.next() as WeakReference<*>
            if (reference.get() === activity) {
                arrayList.remove(reference)
                // Stopping right after removing from the list means the iterator is not advanced
                // over a changed list, which would throw ConcurrentModificationException.
                break
            }
        }
        activity.getWindow().removeOnFrameMetricsAvailableListener(dialogManager.frameMetricsListener as Window.OnFrameMetricsAvailableListener)
    }

    fun filterMap(collection: Collection<Any?>): HashMap<String?, Set<String?>> {
        // For each outer key, keeps the values of inner entries whose keys are in collection, as
        // an unmodifiable set. For example {"a": {1: "x", 2: "y"}} with collection [1] gives {"a":
        // {"x"}}. A null inner map throws NullPointerException at the !! below.
        val hashMap = HashMap<String?, Set<String?>>()
        val map = this.payload as Map<String?, Map<Any?, Any?>?>
        val iterator: Iterator<String?> = map.keys.iterator()
        while (true) {
            if (!iterator.hasNext()) {
                return hashMap
            } else {
                val next: String? = iterator.next()
                val set: Set<String?>
                if (!map.containsKey(next)) {
                    set = Collections.emptySet()
                } else {
                    val hashSet = HashSet<String?>()
                    val inner = map.get(next)
                    val iterator2 = inner!!.entries.iterator()
                    while (iterator2.hasNext()) {
                        val entry2 = iterator2.next()
                        if (collection.contains(entry2.key)) {
                            hashSet.add(entry2.value as String?)
                        }
                    }
                    set = Collections.unmodifiableSet(hashSet)
                }
                hashMap.put(next, set)
            }
        }
    }

    companion object {
        @JvmStatic
        fun stripGcmPrefix(str: String): String {
            // 6 is the length of "gcm.n.", so "gcm.n.title" becomes "title"; other keys are
            // returned unchanged.
            return if (str.startsWith("gcm.n.")) str.substring(6) else str
        }

        @JvmStatic
        fun isNotification(bundle: Bundle): Boolean {
            // A bundle is a notification when "gcm.n.e" or its legacy form "gcm.notification.e"
            // holds exactly "1".
            val str3 = "gcm.n.e"
            if (!"1".equals(bundle.getString(str3)) && !"1".equals(bundle.getString(str3.replace("gcm.n.", "gcm.notification.")))) {
                return false
            }
            return true
        }
    }
}
