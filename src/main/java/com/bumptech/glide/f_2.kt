package com.bumptech.glide

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Process
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.util.Log
import android.util.TypedValue
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.camera.core.s_2
import androidx.core.provider.FontRequest

import emoji.ApiSignatureProvider28
import emoji.EmojiCompatConfig
import emoji.FontProviderRequest

import app.ApplicationHolder

import app.core.CommonUtils

import permissions.PackageNameResolver

import app.dispatch2.StringUtils

import com.mirera.domain.model.auth.AppLoggerProvider
import com.mirera.vgep.Application
import com.mirera.vgep.R

import firestore.proto.AppDependency

import billing.SelectedServerStore

import camera.CameraInfoImpl
import camera.CameraInfoWrapper

import features.Feature
import features.FeatureEntry
import features.FeatureRegistry

import migrations.MigrationSettings
import migrations.SessionStore

import app.media.PlaceholderCodec

import builtins.AiAutoDisconnectCoroutine
import builtins.ArrayElementSerializer
import builtins.CollectionSerializer
import builtins.DescriptorImpl
import builtins.FragmentVoiceModeBinding
import builtins.MapEntrySerializer
import builtins.MapSerializer
import builtins.OnTimerExpired

import output.OutputTarget

import builders.Buffer

import results.Failure

import ranges.IntSpan

import launch.ContextCompat

import crash.CrashReporter

import serialization.SerializationException
import serialization.ValueSerializer

import descriptors.Descriptor

import encoding.CompositeEncoder
import serialization2.Encoder

import java.util.Collections
import java.util.Locale
import java.util.Objects
import java.util.TreeMap

import kotlin.reflect.KClass
import kotlin.reflect.KType

abstract class f_2 : Encoder, CompositeEncoder, OutputTarget {

    companion object {

        const val NO_FLAGS = 0
        const val NO_OFFSET = 0
        const val NO_INDEX = 0

        @JvmStatic
        fun buildBuffer(builder: Buffer): Buffer {
            // The builder is sealed read-only before it is returned. An empty builder is swapped
            // for the shared Buffer.EMPTY, so callers must not rely on getting back the same
            // instance they passed.
            builder.ensureMutable()
            builder.isReadOnly = true
            return if (builder.length > 0) builder else Buffer.EMPTY
        }

        @JvmStatic
        fun createBuffer() = Buffer(10)

        @JvmStatic
        fun checkRadix(radix: Int) {
            // Accepts 2..36 inclusive, the radixes that digits 0-9 plus letters a-z can express.
            if (2 > radix || radix >= 37) {
                throw IllegalArgumentException("radix $radix was not in valid range " + IntSpan(2, 36, 1))
            }
        }

        /**
         * Truncates toward zero, e.g. 3 dp at density 2.625 gives 7.875, returned as 7.
         */
        @JvmStatic
        fun dpToPx(dp: Int, context: Context): Int = (dp * context.resources.displayMetrics.density).toInt()


        @JvmStatic
        fun checkPermissionWithAppOps(context: Context, permission: String): Int {
            val myPid = Process.myPid()
            val myUid = Process.myUid()
            var packageName: String? = context.packageName
            return if (context.checkPermission(permission, myPid, myUid) != -1) {
                // A permission with no matching app op counts as granted once the permission check
                // passes.
                val permissionToOp = AppOpsManager.permissionToOp(permission) ?: return 0
                if (packageName == null) {
                    val packagesForUid = context.packageManager.getPackagesForUid(myUid)
                    if (packagesForUid == null || packagesForUid.size <= 0) {
                        return -1
                    }
                    packageName = packagesForUid[0]
                }
                // A proxy op is noted when the package name differs from the context's own.
                val op = if (Process.myUid() != myUid || !Objects.equals(context.packageName, packageName)) {
                    context.getSystemService(AppOpsManager::class.java).noteProxyOpNoThrow(permissionToOp, packageName)
                } else if (Build.VERSION.SDK_INT >= 29) {
                    val appOpsManager: AppOpsManager? = context.getSystemService(AppOpsManager::class.java)
                    val checkResult = if (appOpsManager == null) {
                        // A missing AppOpsManager is treated as a non-zero mode, which ends up as
                        // -2.
                        1
                    } else {
                        appOpsManager.checkOpNoThrow(permissionToOp, Binder.getCallingUid(), packageName)
                    }
                    if (checkResult != 0) checkResult else {
                        val opPackageName = PackageNameResolver.getOpPackageName(context)
                        if (appOpsManager != null) appOpsManager.checkOpNoThrow(permissionToOp, myUid, opPackageName) else 1
                    }
                } else {
                    context.getSystemService(AppOpsManager::class.java).noteProxyOpNoThrow(permissionToOp, packageName)
                }
                // Any mode other than MODE_ALLOWED (0), MODE_DEFAULT included, is reported as -2.
                if (op != 0) -2 else 0
            } else {
                -1
            }
        }


        @JvmStatic
        fun createEmojiCompatConfig(context: Context): EmojiCompatConfig? {
            // Supplies the signatures read from the provider package. API 28 and above uses a
            // separate implementation.
            val applicationHolder = if (Build.VERSION.SDK_INT >= 28) ApiSignatureProvider28() else ApplicationHolder()
            val packageManager = context.packageManager
            CommonUtils.checkNotNull(packageManager, "Package manager required to locate emoji font provider")


            val intent = Intent("androidx.content.action.LOAD_EMOJI_FONT")
            val providerInfos = packageManager.queryIntentContentProviders(intent, 0)
            var providerInfo: ProviderInfo? = null
            // The first system provider found wins.
            for (resolveInfo in providerInfos) {
                val info = resolveInfo.providerInfo ?: continue
                val applicationInfo = info.applicationInfo
                // Only a provider that belongs to a system app is accepted.
                if (applicationInfo != null && (applicationInfo.flags and 1) == 1) {
                    providerInfo = info
                    break
                }
            }
            var fontRequest: FontRequest? = null
            if (providerInfo != null) {
                try {
                    val authority = providerInfo.authority
                    val providerPackage = providerInfo.packageName
                    val signatureBytes = ArrayList<ByteArray>()
                    for (signature in applicationHolder.getSignatures(packageManager, providerPackage)) {
                        signatureBytes.add(signature.toByteArray())
                    }
                    // All of the provider's signatures form one certificate set.
                    fontRequest = FontRequest(authority, providerPackage, "emojicompat-emoji-font", Collections.singletonList(signatureBytes))
                } catch (e: PackageManager.NameNotFoundException) {
                    Log.wtf("emoji2.text.DefaultEmojiConfig", e)
                }
            }
            // Null when no system provider exists or its package could not be found. That second
            // case is only logged.
            return fontRequest?.let {
                EmojiCompatConfig(FontProviderRequest(context, fontRequest as FontRequest))
            }
        }

        @JvmStatic
        fun toFailure(exception: Throwable): Failure = Failure(exception)

        @JvmStatic
        fun toSingletonList(o: Any?): List<Any?> = Collections.singletonList(o)

        @JvmStatic
        fun hasInternetConnection(context: Context): Boolean {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            var isConnected = false
            try {
                // Only the transport of the active network is checked, not whether it actually
                // reaches the internet. Any exception, a SecurityException included, leaves the
                // result false.
                val networkCapabilitiesActiveNetworkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                if (networkCapabilitiesActiveNetworkCapabilities != null) {
                    // The order matters: a network carrying both cellular and VPN transports is
                    // reported through the cellular branch.
                    if (networkCapabilitiesActiveNetworkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        Log.i("Internet", "NetworkCapabilities.TRANSPORT_CELLULAR")
                        isConnected = true
                    } else if (networkCapabilitiesActiveNetworkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        Log.i("Internet", "NetworkCapabilities.TRANSPORT_WIFI")
                        isConnected = true
                    } else if (networkCapabilitiesActiveNetworkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        Log.i("Internet", "NetworkCapabilities.TRANSPORT_ETHERNET")
                        isConnected = true
                    } else if (networkCapabilitiesActiveNetworkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        Log.i("Internet", "NetworkCapabilities.TRANSPORT_VPN")
                        // A network whose only listed transport is VPN counts as connected only up
                        // to API 28.
                        isConnected = Build.VERSION.SDK_INT <= Build.VERSION_CODES.P
                    }
                }
            } catch (_: Throwable) {
            }

            return isConnected
        }


        @JvmStatic
        fun shareAppLink(context: Context) {
            val shareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(
                        Intent.EXTRA_TEXT,
                        "🔒 Secure Your Connection with ${context.getString(R.string.app_name)}! 🚀\n" +
                                "Fast, reliable, and private browsing at your fingertips. Download now!\n" +
                                "📲 https://play.google.com/store/apps/details?id=com.example.secureapp"
                )
                type = "text/plain"
            }
            ContextCompat.startActivity(context, shareIntent, null)
        }

        @JvmStatic
        fun getDeviceName(): String {
            val manufacturer = Build.MANUFACTURER ?: ""
            val model = Build.MODEL ?: ""

            return when {
                manufacturer.isEmpty() && model.isEmpty() -> "Android Device"
                manufacturer.isEmpty() -> model
                model.isEmpty() -> manufacturer
                // Avoids repeating the maker, e.g. manufacturer "acme" with model "Acme X1" gives
                // "Acme X1". In the last branch only the manufacturer is capitalized, and the
                // model is kept as is.
                model.startsWith(manufacturer, ignoreCase = true) ->
                    StringUtils.capitalize(model, Locale.getDefault())

                else -> "${StringUtils.capitalize(manufacturer, Locale.getDefault())} $model"
            }
        }

        @JvmStatic
        fun getAppDependency(o: Any): AppDependency = Application.holder.getInstance().dependency

        @JvmStatic
        fun getAndroidId(context: Context): String = Settings.Secure.getString(context.contentResolver, "android_id")


        /**
         * The lowercase-of-uppercase comparison catches characters whose uppercase forms differ
         * but whose lowercase forms agree.
         */
        @JvmStatic
        fun charsEqualIgnoreCase(a: Char, b: Char, ignoreCase: Boolean): Boolean =
            a == b || ignoreCase && (a.uppercaseChar() == b.uppercaseChar() ||
                    a.uppercaseChar().lowercaseChar() == b.uppercaseChar().lowercaseChar())


        @JvmStatic
        fun collectValuesBetween(container: SessionStore, start: Int, end: Int): List<Any>? {
            if (start == end) return emptyList()
            val ascending = end > start
            val arrayList = ArrayList<Any>()
            var current = start
            while (if (ascending) current < end else current > end) {
                @Suppress("UNCHECKED_CAST")
                val treeMap = container.versionMap[current] as TreeMap<Int, Any?>?
                val mapWithIterator = if (ascending) treeMap?.let { tree -> Pair(tree, tree.descendingKeySet()) } else treeMap?.let { tree -> Pair(tree, tree.keys) }
                if (mapWithIterator == null) return null
                val map = mapWithIterator.first
                val keys = mapWithIterator.second.iterator()
                var found = false
                while (true) {
                    if (!keys.hasNext()) break
                    val next = keys.next()
                    if (if (ascending) current + 1 <= next && next <= end else end <= next && next < current) {
                        // Stored values must be non-null, or this throws.
                        arrayList.add(map[next]!!)
                        current = next
                        found = true
                        break
                    }
                }
                if (!found) return null
            }
            return arrayList
        }

        @JvmStatic
        fun createCameraIdSelector(primaryInfo: CameraInfoWrapper, secondaryInfo: CameraInfoWrapper?): s_2 {
            val secondaryCameraId = if (secondaryInfo != null) secondaryInfo.internalInfo.cameraId else null
            // The primary info must be a CameraInfoImpl, or the cast throws.
            val compatibilityId = (primaryInfo.info as CameraInfoImpl).compatibilityId
            val primaryCameraId = primaryInfo.internalInfo.cameraId
            // The primary id always comes first; the secondary id is appended only when present.
            val cameraIds = arrayListOf(primaryCameraId)
            if (secondaryCameraId != null) {
                cameraIds.add(secondaryCameraId)
            }
            return s_2(cameraIds, compatibilityId)
        }

        @JvmStatic
        fun decodeBitmapResource(id: Int, context: Context): Bitmap =
            BitmapFactory.decodeResource(context.resources, id)

        @JvmStatic
        fun getEightDp(context: Context): Float = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 8f, context.resources.displayMetrics
        )

        @JvmStatic
        fun throwIfFailure(o: Any?) {
            if (o is Failure) throw o.exception
        }

        @JvmStatic
        fun hasPackageFeature(name: String): Boolean {
            // Touches the registry so that it is initialized before the lookup.
            FeatureRegistry.defaultFeature
            val features = Collections.unmodifiableSet(FeatureEntry.ALL)
            val set = HashSet<Feature>()
            for (feature in features) {
                if ((feature as FeatureEntry).name == name) {
                    set.add(feature)
                }
            }
            // An unknown name throws rather than returning false.
            if (set.isEmpty()) {
                throw RuntimeException("Unknown feature $name")
            }
            for (feature in set) {
                val entry = feature as FeatureEntry
                // True if any entry with this name is supported either by the framework or by the
                // WebView.
                if (entry.isSupportedByFramework() || entry.isSupportedByWebView()) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun logError(o: Any, exception: Exception) {
            val tag = o.javaClass.simpleName
            val message = exception.message ?: "Unknown Exception"
            Log.e(tag, message)
            AppLoggerProvider.log(tag, "ERROR: $message")
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun serializerForKClass(
            kClass: KClass<Any>,
            serializers: ArrayList<ValueSerializer<Any?>>,
            elementClassifierIfArray: () -> Any?,
        ): ValueSerializer<*>? {
            // serializers is indexed by type-argument position, so it must hold as many entries as
            // the matched class has type parameters. The trailing int picks the concrete
            // collection or pair kind for the same serializer class.
            val serializer: ValueSerializer<*>? = when {
                kClass == Collection::class || kClass == List::class || kClass == MutableList::class || kClass == ArrayList::class -> CollectionSerializer(serializers[0], 0)
                kClass == HashSet::class -> CollectionSerializer(serializers[0], 1)
                kClass == Set::class || kClass == MutableSet::class || kClass == LinkedHashSet::class -> CollectionSerializer(serializers[0], 2)
                kClass == HashMap::class -> MapSerializer(serializers[0], serializers[1], 0)
                kClass == Map::class || kClass == MutableMap::class || kClass == LinkedHashMap::class -> MapSerializer(serializers[0], serializers[1], 1)
                kClass == Map.Entry::class -> MapEntrySerializer(serializers[0], serializers[1], 0)
                kClass == Pair::class -> MapEntrySerializer(serializers[0], serializers[1], 1)
                kClass == Triple::class -> AiAutoDisconnectCoroutine(serializers[0], serializers[1], serializers[2])
                // The element classifier is evaluated only for arrays.
                d_2.l(kClass).isArray -> ArrayElementSerializer(elementClassifierIfArray() as KClass<Any>, serializers[0])
                else -> null
            }
            // Classes not matched above fall back to constructSerializer with the same argument
            // serializers.
            return serializer ?: OnTimerExpired.constructSerializer(kClass, *serializers.toTypedArray())
        }

        @JvmStatic
        fun typeArgumentSerializers(module: PlaceholderCodec, typeArguments: List<KType>, failOnMissingTypeArgument: Boolean): ArrayList<ValueSerializer<*>>? =
            if (failOnMissingTypeArgument) {
                typeArguments.mapTo(ArrayList(typeArguments.size)) { serializerForType(module, it) }
            } else {
                typeArguments.mapTo(ArrayList(typeArguments.size)) { SelectedServerStore.findSerializer(module, it, false) ?: return null }
            }

        /**
         * Returns the value nearest target, not beyond it, that is reachable from value in steps
         * of step. E.g. value 0, target 10, step 3 gives 9; value 10, target 0, step -3 gives 1. A
         * zero step throws.
         */
        @JvmStatic
        fun alignToStep(value: Int, target: Int, step: Int): Int = when {
            step > 0 -> if (value < target) target - targetAlign(value, target, step) else target
            step < 0 -> if (value > target) target + targetAlign(target, value, -step) else target
            else -> throw IllegalArgumentException("Step is zero.")
        }

        // Difference of the two values modulo step, always in 0 until step.
        private fun targetAlign(value: Int, start: Int, step: Int): Int {
            // Kotlin's % keeps the dividend's sign (-7 % 3 is -1), so each remainder is shifted
            // into 0 until step.
            val startRemainder: Int = start % step
            val startMod: Int = if (startRemainder < 0) startRemainder + step else startRemainder
            val valueRemainder: Int = value % step
            val valueMod: Int = if (valueRemainder < 0) valueRemainder + step else valueRemainder
            val difference: Int = (startMod - valueMod) % step
            return if (difference < 0) difference + step else difference
        }

        @JvmStatic
        fun serializerForType(module: PlaceholderCodec, type: KType): ValueSerializer<*> {
            return SelectedServerStore.findSerializer(module, type, true)
                ?: OnTimerExpired.serializerNotRegistered(OnTimerExpired.classifierOf(type))
        }

        @JvmStatic
        fun logDebug(o: Any, message: String?): String {
            val tag = o.javaClass.simpleName
            // A null message is logged as the text "null", and that same text is returned.
            val text = message.toString()
            Log.d(tag, text)
            AppLoggerProvider.log(tag, text)
            return text
        }

        @JvmStatic
        fun performHapticClick(view: View) {
            // Only the view-level haptic flag is checked. FLAG_IGNORE_GLOBAL_SETTING lets feedback
            // fire even when the system-wide haptic setting is off.
            if (view.isHapticFeedbackEnabled && view.isAttachedToWindow) {
                try {
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
                } catch (e: Exception) {
                    // If feedback throws, the device vibrator is used instead for a single 50 ms
                    // pulse.
                    logDebug(view, " haptic feedback exception: " + e.message)
                    (view.context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.vibrate(
                            VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE)
                    )
                }
            }
        }

        @JvmStatic
        fun setTextSafely(view: TextView, newText: String) {
            try {
                view.text = newText
                // The selectable toggle is posted, so it runs after the new text has been applied
                // and resets selection handling for it.
                view.post {
                    view.setTextIsSelectable(false)
                    view.setTextIsSelectable(true)
                }
            } catch (e: Exception) {
                logError(view, e)
                CrashReporter.getInstance().recordException(e)
            }
        }

        @JvmStatic
        fun hideView(view: View) {
            view.visibility = View.GONE
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun getRegisteredSerializer(kClass: KClass<Any>): ValueSerializer<*>? =
            OnTimerExpired.compiledSerializer(kClass) ?: FragmentVoiceModeBinding.builtinSerializers[kClass] as ValueSerializer<*>?

        @JvmStatic
        fun isBlankChar(c: Char): Boolean = Character.isWhitespace(c) || Character.isSpaceChar(c)

        /**
         * Uses system resources, so any density override in the app's own configuration is
         * ignored. Truncates like dpToPx.
         */
        @JvmStatic
        fun dpToPxFromSystem(dp: Int) = (dp * Resources.getSystem().displayMetrics.density).toInt()

        @JvmStatic
        fun showToast(context: Context, data: String) {
            Toast.makeText(context, data, Toast.LENGTH_SHORT).show()
        }

        @JvmStatic
        fun setTopPadding(view: View, topDp: Int) {
            val density: Float = view.getResources().getDisplayMetrics().density
            // Start and end padding are kept; bottom padding is always reset to zero.
            view.setPadding(view.getPaddingStart(), (topDp * density).toInt(), view.getPaddingEnd(), (0 * density).toInt())
        }

        @JvmStatic
        fun isIndexSelectable(settings: MigrationSettings, index: Int, target: Int): Boolean =
            ((index <= target || !settings.allowDowngradeReset) && settings.requireMigration && (settings.excludedVersions?.contains(index) != true))

        @JvmStatic
        fun showView(view: View) {
            view.visibility = View.VISIBLE
        }

        @JvmStatic
        fun isMediaStoreUri(uri: Uri?): Boolean =
            uri != null && "content" == uri.scheme && "media" == uri.authority
    }


    /**
     * Nested structures reuse this encoder, so beginStructure and endStructure keep no state.
     */
    override fun beginStructure(descriptor: Descriptor): CompositeEncoder = this

    override fun endStructure(descriptor: Descriptor) {}

    override fun beginCollection(descriptor: Descriptor, collectionSize: Int): CompositeEncoder {
        return beginStructure(descriptor)
    }

    /**
     * Elements that still hold their default values are always written.
     */
    override fun shouldEncodeElementDefault(descriptor: Descriptor) = true


    /**
     * Hook called before every element write with the element's index. Subclasses record position
     * here.
     */
    open fun beforeElement(descriptor: Descriptor, index: Int) {

    }

    /**
     * Every primitive encoder below routes here by default, so a subclass must override each type
     * it supports.
     */
    open fun encodeNonSerializable(value: Any) {
        throw SerializationException("Non-serializable ${value::class} is not supported by ${this::class} encoder")
    }

    /**
     * Enums are passed as their ordinal index, so an unsupported enum is reported as an Int.
     */
    override fun encodeEnum(enumDescriptor: Descriptor, index: Int) = encodeNonSerializable(index)


    override fun encodeNull() {
        // Null has its own error instead of going through encodeNonSerializable, which needs a
        // non-null value.
        throw SerializationException("'null' is not supported by default")
    }

    override fun encodeBoolean(value: Boolean) = encodeNonSerializable(value)

    override fun encodeByte(value: Byte) = encodeNonSerializable(value)

    override fun encodeShort(value: Short) = encodeNonSerializable(value)

    override fun encodeChar(value: Char) = encodeNonSerializable(value)

    override fun encodeInt(value: Int) = encodeNonSerializable(value)

    override fun encodeLong(value: Long) = encodeNonSerializable(value)

    override fun encodeFloat(value: Float) = encodeNonSerializable(value)

    override fun encodeDouble(value: Double) = encodeNonSerializable(value)

    override fun encodeString(value: String) = encodeNonSerializable(value)

    override fun encodeInline(descriptor: Descriptor): Encoder = this

    override fun encodeInlineElement(descriptor: DescriptorImpl, index: Int): Encoder {
        beforeElement(descriptor, index)
        return encodeInline(descriptor.getElementDescriptor(index))
    }

    override fun <T> encodeSerializableElement(descriptor: Descriptor, index: Int, serializer: ValueSerializer<T>, value: T) {
        beforeElement(descriptor, index)
        encodeSerializableValue(serializer, value)
    }

    override fun <T : Any> encodeNullableSerializableElement(descriptor: Descriptor, index: Int, serializer: ValueSerializer<T>, value: T?) {
        beforeElement(descriptor, index)
        super<Encoder>.encodeNullableSerializableValue(serializer, value)
    }

    override fun encodeBooleanElement(descriptor: Descriptor, index: Int, value: Boolean) {
        beforeElement(descriptor, index)
        encodeBoolean(value)
    }

    override fun encodeByteElement(descriptor: DescriptorImpl, index: Int, value: Byte) {
        beforeElement(descriptor, index)
        encodeByte(value)
    }

    override fun encodeShortElement(descriptor: DescriptorImpl, index: Int, value: Short) {
        beforeElement(descriptor, index)
        encodeShort(value)
    }

    override fun encodeCharElement(descriptor: DescriptorImpl, index: Int, value: Char) {
        beforeElement(descriptor, index)
        encodeChar(value)
    }

    override fun encodeIntElement(index: Int, value: Int, descriptor: Descriptor) {
        beforeElement(descriptor, index)
        encodeInt(value)
    }

    override fun encodeLongElement(descriptor: Descriptor, index: Int, value: Long) {
        beforeElement(descriptor, index)
        encodeLong(value)
    }

    override fun encodeFloatElement(descriptor: Descriptor, index: Int, value: Float) {
        beforeElement(descriptor, index)
        encodeFloat(value)
    }

    override fun encodeDoubleElement(descriptor: DescriptorImpl, index: Int, value: Double) {
        beforeElement(descriptor, index)
        encodeDouble(value)
    }

    override fun encodeStringElement(descriptor: Descriptor, index: Int, value: String) {
        beforeElement(descriptor, index)
        encodeString(value)
    }

    override fun <T> encodeSerializableValue(serializer: ValueSerializer<T>, value: T) = serializer.serialize(this, value)

    override fun flush() {

    }

    override fun close() {

    }
}
