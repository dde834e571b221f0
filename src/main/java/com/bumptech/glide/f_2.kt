// Result.Failure, ListBuilder and DatabaseConfiguration.migrationNotRequiredFrom are internal to their libraries.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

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

import androidx.core.content.ContextCompat
import androidx.core.provider.FontRequest
import androidx.core.util.Preconditions
import androidx.emoji2.text.DefaultEmojiCompatConfig
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.FontRequestEmojiCompatConfig
import androidx.room.DatabaseConfiguration
import androidx.room.RoomDatabase

import com.google.firebase.firestore.FirebaseFirestore
import com.mirera.domain.model.auth.AppLoggerProvider
import com.mirera.vgep.R

import crash.CrashReporter

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.builtins.ArraySerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.HashMapSerializer
import kotlinx.serialization.internal.HashSetSerializer
import kotlinx.serialization.internal.LinkedHashMapSerializer
import kotlinx.serialization.internal.LinkedHashSetSerializer
import kotlinx.serialization.internal.MapEntrySerializer
import kotlinx.serialization.internal.PairSerializer
import kotlinx.serialization.internal.TripleSerializer
import kotlinx.serialization.internal.constructSerializerForGivenTypeArgs
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.serializer
import kotlinx.serialization.serializerOrNull

import java.io.Closeable
import java.io.Flushable
import java.util.Collections
import java.util.Locale
import java.util.Objects
import java.util.TreeMap

import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.collections.builders.ListBuilder

/**
 * Serves as a base for kotlinx.serialization encoders in which one instance is both the Encoder
 * and every CompositeEncoder: beginStructure, beginCollection and encodeInline return this, and
 * each element method runs the beforeElement hook before it forwards to the matching value method.
 * All primitive and enum values funnel into encodeNonSerializable, and nulls into encodeNull; both
 * throw, so a subclass overrides exactly what it supports. The companion is a separate set of
 * static helpers for serializer lookup, Room migration-path search, progression alignment, and
 * Android permission, connectivity, emoji font, view and logging tasks.
 */
abstract class f_2 : Encoder, CompositeEncoder, Closeable, Flushable {

    companion object {

        const val NO_FLAGS = 0
        const val NO_OFFSET = 0
        const val NO_INDEX = 0

        /**
         * Pairs with createBuffer: the cast only succeeds on a list that createBuffer produced,
         * and any other MutableList throws ClassCastException.
         */
        @JvmStatic
        fun buildBuffer(builder: MutableList<Any?>): List<Any?> {
            return (builder as ListBuilder<Any?>).build()
        }

        /**
         * The 10 only presizes the backing storage; the builder still grows past it.
         */
        @JvmStatic
        fun createBuffer(): MutableList<Any?> = ListBuilder(10)

        @JvmStatic
        fun checkRadix(radix: Int) {
            // Accepts 2 through 36 inclusive. For example, 36 passes, while 1 and 37 throw with a
            // message naming the range 2..36.
            if (2 > radix || radix >= 37) {
                throw IllegalArgumentException("radix $radix was not in valid range " + IntRange(2, 36))
            }
        }

        /**
         * toInt truncates toward zero rather than rounding. For example, 3 dp at density 2.625
         * gives 7.875, which becomes 7.
         */
        @JvmStatic
        fun dpToPx(dp: Int, context: Context): Int = (dp * context.resources.displayMetrics.density).toInt()


        /**
         * Returns 0 when granted, -1 when the plain permission check fails or no package can be
         * found for this uid, and -2 when the permission holds but its app op is not in mode 0
         * (allowed).
         */
        @JvmStatic
        fun checkPermissionWithAppOps(context: Context, permission: String): Int {
            val myPid = Process.myPid()
            val myUid = Process.myUid()
            var packageName: String? = context.packageName
            // -1 is PackageManager.PERMISSION_DENIED; any other result moves on to the app-op
            // check.
            return if (context.checkPermission(permission, myPid, myUid) != -1) {
                // A permission with no associated app op is decided by the permission check alone,
                // so it counts as granted.
                val permissionToOp = AppOpsManager.permissionToOp(permission) ?: return 0
                // Falls back to the first package registered for this uid when the context reports
                // none.
                if (packageName == null) {
                    val packagesForUid = context.packageManager.getPackagesForUid(myUid)
                    if (packagesForUid == null || packagesForUid.size <= 0) {
                        return -1
                    }
                    packageName = packagesForUid[0]
                }
                val op = if (Process.myUid() != myUid || !Objects.equals(context.packageName, packageName)) {
                    context.getSystemService(AppOpsManager::class.java)!!.noteProxyOpNoThrow(permissionToOp, packageName)
                } else if (Build.VERSION.SDK_INT >= 29) {
                    val appOpsManager: AppOpsManager? = context.getSystemService(AppOpsManager::class.java)
                    val checkResult = if (appOpsManager == null) {
                        // A missing AppOpsManager yields 1, which is non-zero, so the method ends
                        // up returning -2.
                        1
                    } else {
                        appOpsManager.checkOpNoThrow(permissionToOp, Binder.getCallingUid(), packageName)
                    }
                    if (checkResult != 0) checkResult else {
                        val opPackageName = context.opPackageName
                        if (appOpsManager != null) appOpsManager.checkOpNoThrow(permissionToOp, myUid, opPackageName) else 1
                    }
                } else {
                    context.getSystemService(AppOpsManager::class.java)!!.noteProxyOpNoThrow(permissionToOp, packageName)
                }
                // Any mode other than 0 (for example ignored, errored or default) maps to -2.
                if (op != 0) -2 else 0
            } else {
                -1
            }
        }


        /**
         * Queries content providers for the emoji font action and takes the first one from a
         * system app. It then builds a FontRequest from that provider's authority, its package and
         * the package's signing certificates. The result is null when no such provider exists or
         * its package cannot be looked up.
         */
        @JvmStatic
        fun createEmojiCompatConfig(context: Context): EmojiCompat.Config? {
            // The helper is chosen by API level because the way signing signatures are read
            // differs from API 28 on.
            val applicationHolder = if (Build.VERSION.SDK_INT >= 28) DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper_API28() else DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper()
            val packageManager = context.packageManager
            Preconditions.checkNotNull(packageManager, "Package manager required to locate emoji font provider")


            val intent = Intent("androidx.content.action.LOAD_EMOJI_FONT")
            val providerInfos = packageManager.queryIntentContentProviders(intent, 0)
            var providerInfo: ProviderInfo? = null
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
                    for (signature in applicationHolder.getSigningSignatures(packageManager, providerPackage)) {
                        signatureBytes.add(signature.toByteArray())
                    }
                    // All signatures go into one inner list, so the FontRequest carries a single
                    // certificate set that the provider must match.
                    fontRequest = FontRequest(authority, providerPackage, "emojicompat-emoji-font", Collections.singletonList<List<ByteArray>>(signatureBytes))
                } catch (e: PackageManager.NameNotFoundException) {
                    // After this, fontRequest stays null, so the method returns null instead of
                    // throwing.
                    Log.wtf("emoji2.text.DefaultEmojiConfig", e)
                }
            }
            return fontRequest?.let {
                FontRequestEmojiCompatConfig(context, it)
            }
        }

        /**
         * Wraps the exception in the internal Result.Failure holder that a failed kotlin.Result
         * stores as its value. throwIfFailure is the reverse step.
         */
        @JvmStatic
        fun toFailure(exception: Throwable): Any = Result.Failure(exception)

        /**
         * The list is immutable and has exactly one element, which may be null.
         */
        @JvmStatic
        fun toSingletonList(o: Any?): List<Any?> = Collections.singletonList(o)

        /**
         * Looks only at the transports of the active network, in the order cellular, Wi-Fi,
         * Ethernet, VPN; the first match logs its name and decides the result. No active network,
         * no matching transport, or any Throwable from the lookup leaves the result false.
         */
        @JvmStatic
        fun hasInternetConnection(context: Context): Boolean {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            var isConnected = false
            try {
                val networkCapabilitiesActiveNetworkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                if (networkCapabilitiesActiveNetworkCapabilities != null) {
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
                        // A VPN-only match counts as connected only up to API 28. For example, SDK
                        // 28 gives true and SDK 30 gives false.
                        isConnected = Build.VERSION.SDK_INT <= Build.VERSION_CODES.P
                    }
                }
            } catch (_: Throwable) {
            }

            return isConnected
        }


        /**
         * Builds an ACTION_SEND plain-text intent whose message includes the app_name string
         * resource, and starts it with the given context.
         */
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

        /**
         * Combines manufacturer and model, handling either one being empty. For example, "acme"
         * and "X1" give "Acme X1". If the model is "acme X1", it already starts with the
         * manufacturer ignoring case, so only the model is used, with its first letter
         * title-cased: "Acme X1".
         */
        @JvmStatic
        fun getDeviceName(): String {
            val manufacturer = Build.MANUFACTURER ?: ""
            val model = Build.MODEL ?: ""

            return when {
                manufacturer.isEmpty() && model.isEmpty() -> "Android Device"
                manufacturer.isEmpty() -> model
                model.isEmpty() -> manufacturer
                // replaceFirstChar title-cases only a lowercase first character; other first
                // characters stay as they are.
                model.startsWith(manufacturer, ignoreCase = true) ->
                    model.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }

                else -> "${manufacturer.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }} $model"
            }
        }

        /**
         * Returns the Firestore instance for the default Firebase app.
         */
        @JvmStatic
        fun getAppDependency(o: Any): FirebaseFirestore = FirebaseFirestore.getInstance()

        /**
         * Reads the "android_id" secure setting through the content resolver.
         */
        @JvmStatic
        fun getAndroidId(context: Context): String = Settings.Secure.getString(context.contentResolver, "android_id")


        /**
         * Exact equality is checked first. With ignoreCase, the uppercase forms are compared, and
         * then the lowercase of those uppercase forms, which catches characters whose uppercase
         * forms differ but fold together. For example, 'a' and 'A' match only when ignoreCase is
         * true.
         */
        @JvmStatic
        fun charsEqualIgnoreCase(a: Char, b: Char, ignoreCase: Boolean): Boolean =
            a == b || ignoreCase && (a.uppercaseChar() == b.uppercaseChar() ||
                    a.uppercaseChar().lowercaseChar() == b.uppercaseChar().lowercaseChar())


        /**
         * Walks from start toward end by jumps taken from the per-version TreeMaps in the
         * container, collecting each jump's value in order. It returns an empty list when start
         * equals end, and null when some version along the way has no map or no key in range. For
         * example, start 1, end 4, with maps {1: {2, 3}, 3: {4}}: the walk takes 1→3, then 3→4,
         * and returns those two values.
         */
        @JvmStatic
        fun collectValuesBetween(container: RoomDatabase.MigrationContainer, start: Int, end: Int): List<Any>? {
            if (start == end) return emptyList()
            val ascending = end > start
            val arrayList = ArrayList<Any>()
            var current = start
            while (if (ascending) current < end else current > end) {
                @Suppress("UNCHECKED_CAST")
                val treeMap = container.getMigrations()[current] as TreeMap<Int, Any?>?
                val mapWithIterator = if (ascending) treeMap?.let { tree -> Pair(tree, tree.descendingKeySet()) } else treeMap?.let { tree -> Pair(tree, tree.keys) }
                if (mapWithIterator == null) return null
                val map = mapWithIterator.first
                val keys = mapWithIterator.second.iterator()
                var found = false
                while (true) {
                    if (!keys.hasNext()) break
                    val next = keys.next()
                    // Up: the key must lie in current+1..end. Down: the key must lie in
                    // end..current-1.
                    if (if (ascending) current + 1 <= next && next <= end else end <= next && next < current) {
                        // next comes from this map's own key set, so the lookup finds its entry.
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
        fun createCameraIdSelector(primaryCameraId: String, secondaryCameraId: String?, compatibilityId: Any?): Pair<List<String>, Any?> {
            // CameraX is not on the class path, so the camera infos are given by their ids and
            // the primary camera's compatibility id.
            // The primary id always comes first; the secondary id is appended only when present.
            val cameraIds = arrayListOf(primaryCameraId)
            if (secondaryCameraId != null) {
                cameraIds.add(secondaryCameraId)
            }
            return Pair(cameraIds, compatibilityId)
        }

        /**
         * BitmapFactory.decodeResource scales the image to the screen density.
         */
        @JvmStatic
        fun decodeBitmapResource(id: Int, context: Context): Bitmap =
            BitmapFactory.decodeResource(context.resources, id)

        /**
         * Returns 8 dp as unrounded pixels. For example, density 2.0 gives 16.0.
         */
        @JvmStatic
        fun getEightDp(context: Context): Float = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 8f, context.resources.displayMetrics
        )

        /**
         * The reverse of toFailure: a Result.Failure rethrows the exception it holds, and any
         * other value, null included, passes silently.
         */
        @JvmStatic
        fun throwIfFailure(o: Any?) {
            if (o is Result.Failure) throw o.exception
        }

        @JvmStatic
        fun hasPackageFeature(name: String): Boolean {
            // androidx.webkit is not on the class path, so its feature registry holds no entry:
            // every name is unknown, and an unknown name throws rather than returning false.
            throw RuntimeException("Unknown feature $name")
        }

        /**
         * The tag is the simple class name of o, which is empty for anonymous classes. A null
         * message becomes "Unknown Exception", and the sink passed to AppLoggerProvider gets it
         * with an "ERROR: " prefix.
         */
        @JvmStatic
        fun logError(o: Any, exception: Exception) {
            val tag = o.javaClass.simpleName
            val message = exception.message ?: "Unknown Exception"
            Log.e(tag, message)
            AppLoggerProvider.log(tag, "ERROR: $message")
        }

        /**
         * Maps built-in collection and tuple classes to kotlinx.serialization's serializers,
         * filling type arguments from serializers in order. The list must hold one entry for
         * lists, sets and arrays, two for maps, entries and pairs, and three for Triple, or
         * indexing throws. Interface types get concrete serializers: Collection and List use the
         * ArrayList one, Set the LinkedHashSet one, Map the LinkedHashMap one. Any other class
         * falls to constructSerializerForGivenTypeArgs, which may yield null.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun serializerForKClass(
            kClass: KClass<Any>,
            serializers: ArrayList<KSerializer<Any?>>,
            elementClassifierIfArray: () -> Any?,
        ): KSerializer<*>? {
            val serializer: KSerializer<*>? = when {
                kClass == Collection::class || kClass == List::class || kClass == MutableList::class || kClass == ArrayList::class -> ArrayListSerializer(serializers[0])
                // HashSet and HashMap are matched before the general Set and Map branches, so they
                // keep their own serializers.
                kClass == HashSet::class -> HashSetSerializer(serializers[0])
                kClass == Set::class || kClass == MutableSet::class || kClass == LinkedHashSet::class -> LinkedHashSetSerializer(serializers[0])
                kClass == HashMap::class -> HashMapSerializer(serializers[0], serializers[1])
                kClass == Map::class || kClass == MutableMap::class || kClass == LinkedHashMap::class -> LinkedHashMapSerializer(serializers[0], serializers[1])
                kClass == Map.Entry::class -> MapEntrySerializer(serializers[0], serializers[1])
                kClass == Pair::class -> PairSerializer(serializers[0], serializers[1])
                kClass == Triple::class -> TripleSerializer(serializers[0], serializers[1], serializers[2])
                // The lambda is evaluated only on this branch; it must supply the array's element
                // class.
                kClass.java.isArray -> ArraySerializer(elementClassifierIfArray() as KClass<Any>, serializers[0])
                else -> null
            }
            return serializer ?: kClass.constructSerializerForGivenTypeArgs(*serializers.toTypedArray())
        }

        /**
         * In strict mode, serializerForType throws on the first argument that has no serializer.
         * Otherwise, the non-local return out of the inline mapTo lambda makes the whole result
         * null at the first missing one. For example, with List<Foo> and Foo unregistered, strict
         * mode throws and lenient mode returns null.
         */
        @JvmStatic
        fun typeArgumentSerializers(module: SerializersModule, typeArguments: List<KType>, failOnMissingTypeArgument: Boolean): ArrayList<KSerializer<*>>? =
            if (failOnMissingTypeArgument) {
                typeArguments.mapTo(ArrayList(typeArguments.size)) { serializerForType(module, it) }
            } else {
                typeArguments.mapTo(ArrayList(typeArguments.size)) { module.serializerOrNull(it) ?: return null }
            }

        /**
         * Finds the last value reachable from value by repeated steps without passing target. For
         * example, value 0, target 10, step 3 gives 9, reached as 0, 3, 6, 9; value 10, target 0,
         * step -3 gives 1, reached as 10, 7, 4, 1. When value already lies at or past target in
         * the step's direction, target itself is returned.
         */
        @JvmStatic
        fun alignToStep(value: Int, target: Int, step: Int): Int = when {
            step > 0 -> if (value < target) target - targetAlign(value, target, step) else target
            step < 0 -> if (value > target) target + targetAlign(target, value, -step) else target
            else -> throw IllegalArgumentException("Step is zero.")
        }

        // Difference of the two values modulo step, always in 0 until step.
        private fun targetAlign(value: Int, start: Int, step: Int): Int {
            // Kotlin's % keeps the sign of the dividend, so a negative remainder is shifted into 0
            // until step. For example, -7 % 3 is -1, which becomes 2.
            val startRemainder: Int = start % step
            val startMod: Int = if (startRemainder < 0) startRemainder + step else startRemainder
            val valueRemainder: Int = value % step
            val valueMod: Int = if (valueRemainder < 0) valueRemainder + step else valueRemainder
            val difference: Int = (startMod - valueMod) % step
            return if (difference < 0) difference + step else difference
        }

        /**
         * Throws SerializationException when neither the module nor the built-in lookup has a
         * serializer for the type.
         */
        @JvmStatic
        fun serializerForType(module: SerializersModule, type: KType): KSerializer<*> {
            return module.serializer(type)
        }

        /**
         * A null message becomes the text "null". The text is returned so a caller can use it
         * inline.
         */
        @JvmStatic
        fun logDebug(o: Any, message: String?): String {
            val tag = o.javaClass.simpleName
            val text = message.toString()
            Log.d(tag, text)
            AppLoggerProvider.log(tag, text)
            return text
        }

        /**
         * Runs only when haptics are enabled for the view and it is attached. The flag asks to
         * bypass the user's global haptic setting. If feedback throws, the method logs the error
         * and falls back to a 50 ms one-shot vibration at default amplitude when a Vibrator is
         * available.
         */
        @JvmStatic
        fun performHapticClick(view: View) {
            if (view.isHapticFeedbackEnabled && view.isAttachedToWindow) {
                try {
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
                } catch (e: Exception) {
                    logDebug(view, " haptic feedback exception: " + e.message)
                    (view.context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.vibrate(
                            VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE)
                    )
                }
            }
        }

        /**
         * The selectable toggle is posted, so it runs later on the view's thread after this call
         * returns. It leaves the view selectable. Only exceptions from the synchronous part are
         * caught, logged and sent to CrashReporter; anything thrown inside the posted block is not
         * caught here.
         */
        @JvmStatic
        fun setTextSafely(view: TextView, newText: String) {
            try {
                view.text = newText
                view.post {
                    view.setTextIsSelectable(false)
                    view.setTextIsSelectable(true)
                }
            } catch (e: Exception) {
                logError(view, e)
                CrashReporter.getInstance().recordException(e)
            }
        }

        /**
         * GONE also removes the view from layout, unlike INVISIBLE.
         */
        @JvmStatic
        fun hideView(view: View) {
            view.visibility = View.GONE
        }

        /**
         * Finds only a serializer tied to the class itself, without consulting any
         * SerializersModule, and returns null when there is none.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun getRegisteredSerializer(kClass: KClass<Any>): KSerializer<*>? = kClass.serializerOrNull()

        /**
         * isSpaceChar also accepts no-break spaces such as U+00A0, which isWhitespace rejects.
         */
        @JvmStatic
        fun isBlankChar(c: Char): Boolean = Character.isWhitespace(c) || Character.isSpaceChar(c)

        /**
         * Uses system resources, so the density ignores any app or context configuration override.
         * Truncation works as in dpToPx.
         */
        @JvmStatic
        fun dpToPxFromSystem(dp: Int) = (dp * Resources.getSystem().displayMetrics.density).toInt()

        /**
         * Toast.makeText needs a thread with a Looper, normally the main thread.
         */
        @JvmStatic
        fun showToast(context: Context, data: String) {
            Toast.makeText(context, data, Toast.LENGTH_SHORT).show()
        }

        /**
         * Sets the top padding from dp, truncated, keeps the start and end values, and always sets
         * the bottom to 0. For example, 10 dp at density 2.75 gives a top padding of 27.
         */
        @JvmStatic
        fun setTopPadding(view: View, topDp: Int) {
            val density: Float = view.getResources().getDisplayMetrics().density
            view.setPadding(view.getPaddingStart(), (topDp * density).toInt(), view.getPaddingEnd(), (0 * density).toInt())
        }

        /**
         * True only when all three hold: index is at most target, or destructive downgrade is not
         * allowed; requireMigration is set; and index is not in migrationNotRequiredFrom, where a
         * null set counts as not containing it. For example, index 5, target 3 with destructive
         * downgrade allowed always gives false.
         */
        @JvmStatic
        fun isIndexSelectable(settings: DatabaseConfiguration, index: Int, target: Int): Boolean =
            ((index <= target || !settings.allowDestructiveMigrationOnDowngrade) && settings.requireMigration && (settings.migrationNotRequiredFrom?.contains(index) != true))

        @JvmStatic
        fun showView(view: View) {
            view.visibility = View.VISIBLE
        }

        /**
         * Both comparisons are exact and case-sensitive. A null URI gives false, and so does any
         * authority other than exactly "media".
         */
        @JvmStatic
        fun isMediaStoreUri(uri: Uri?): Boolean =
            uri != null && "content" == uri.scheme && "media" == uri.authority
    }


    /**
     * Returning this means nested structures write through the same encoder. Because endStructure
     * does nothing, a subclass that needs delimiters must override both methods.
     */
    override fun beginStructure(descriptor: SerialDescriptor): CompositeEncoder = this

    override fun endStructure(descriptor: SerialDescriptor) {}

    /**
     * The size is ignored. Delegating through beginStructure means an override of beginStructure
     * also applies to collections.
     */
    override fun beginCollection(descriptor: SerialDescriptor, collectionSize: Int): CompositeEncoder {
        return beginStructure(descriptor)
    }

    /**
     * Elements holding their default value are always encoded, never skipped.
     */
    override fun shouldEncodeElementDefault(descriptor: SerialDescriptor, index: Int) = true


    /**
     * Runs before every element write with the parent descriptor and element index. It does
     * nothing unless a subclass overrides it.
     */
    open fun beforeElement(descriptor: SerialDescriptor, index: Int) {

    }

    /**
     * Every primitive and enum arrives here boxed. Without an override, it throws a
     * SerializationException naming the value's runtime class and this encoder's class.
     */
    open fun encodeNonSerializable(value: Any) {
        throw SerializationException("Non-serializable ${value::class} is not supported by ${this::class} encoder")
    }

    /**
     * An enum reaches encodeNonSerializable as its boxed ordinal Int, not as the enum constant.
     */
    override fun encodeEnum(enumDescriptor: SerialDescriptor, index: Int) = encodeNonSerializable(index)


    /**
     * Encoder's default nullable path calls this for a null value, so any null element throws
     * unless a subclass overrides this method.
     */
    override fun encodeNull() {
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

    /**
     * An inline value class is written by this same encoder, with no wrapper of its own.
     */
    override fun encodeInline(descriptor: SerialDescriptor): Encoder = this

    override fun encodeInlineElement(descriptor: SerialDescriptor, index: Int): Encoder {
        beforeElement(descriptor, index)
        // The hook sees the parent descriptor, while encodeInline receives the element's own
        // descriptor.
        return encodeInline(descriptor.getElementDescriptor(index))
    }

    override fun <T> encodeSerializableElement(descriptor: SerialDescriptor, index: Int, serializer: SerializationStrategy<T>, value: T) {
        beforeElement(descriptor, index)
        encodeSerializableValue(serializer, value)
    }

    override fun <T : Any> encodeNullableSerializableElement(descriptor: SerialDescriptor, index: Int, serializer: SerializationStrategy<T>, value: T?) {
        beforeElement(descriptor, index)
        // Uses Encoder's default nullable handling, so a null value routes to encodeNull and a
        // non-null value to encodeSerializableValue.
        super<Encoder>.encodeNullableSerializableValue(serializer, value)
    }

    /**
     * This and the following element methods share one pattern: call the hook, then call the
     * matching value method, so a subclass can override just the value methods.
     */
    override fun encodeBooleanElement(descriptor: SerialDescriptor, index: Int, value: Boolean) {
        beforeElement(descriptor, index)
        encodeBoolean(value)
    }

    override fun encodeByteElement(descriptor: SerialDescriptor, index: Int, value: Byte) {
        beforeElement(descriptor, index)
        encodeByte(value)
    }

    override fun encodeShortElement(descriptor: SerialDescriptor, index: Int, value: Short) {
        beforeElement(descriptor, index)
        encodeShort(value)
    }

    override fun encodeCharElement(descriptor: SerialDescriptor, index: Int, value: Char) {
        beforeElement(descriptor, index)
        encodeChar(value)
    }

    override fun encodeIntElement(descriptor: SerialDescriptor, index: Int, value: Int) {
        beforeElement(descriptor, index)
        encodeInt(value)
    }

    override fun encodeLongElement(descriptor: SerialDescriptor, index: Int, value: Long) {
        beforeElement(descriptor, index)
        encodeLong(value)
    }

    override fun encodeFloatElement(descriptor: SerialDescriptor, index: Int, value: Float) {
        beforeElement(descriptor, index)
        encodeFloat(value)
    }

    override fun encodeDoubleElement(descriptor: SerialDescriptor, index: Int, value: Double) {
        beforeElement(descriptor, index)
        encodeDouble(value)
    }

    override fun encodeStringElement(descriptor: SerialDescriptor, index: Int, value: String) {
        beforeElement(descriptor, index)
        encodeString(value)
    }

    /**
     * The serializer calls back into this encoder for every nested value, so a whole object graph
     * flows through this one instance.
     */
    override fun <T> encodeSerializableValue(serializer: SerializationStrategy<T>, value: T) = serializer.serialize(this, value)

    /**
     * Nothing is buffered or held at this level; a subclass with output overrides flush and close.
     */
    override fun flush() {

    }

    override fun close() {

    }
}
