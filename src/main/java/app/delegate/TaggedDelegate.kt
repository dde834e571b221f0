package app.delegate

import android.app.Application
import android.os.Looper
import android.util.Log
import android.widget.EditText
import androidx.core.os.HandlerCompat
import androidx.emoji2.viewsintegration.EmojiEditTextHelper
import androidx.work.Data
import app.domain.UserRepository
import app.logs.LogWriter
import app.repository.AuthenticatedSubscriptionCall
import app.repository.FirestoreLogRepository
import com.mirera.domain.model.auth.LoggerBridge
import kotlinx.coroutines.launch

/**
 * Multi-purpose delegate: [kind] selects which behaviour a call takes and [target] holds the
 * object that behaviour acts on.
 */
class TaggedDelegate : LoggerBridge {
    /** Selects which behaviour the delegate methods use. */
    @JvmField
    var kind: Int = 0
    /** Object the selected behaviour acts on. */
    @JvmField
    var target: Any? = null

    /** Only records the kind; the flag is not used. */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(loggingRepository: FirestoreLogRepository) {
        this.kind = 3
        this.target = loggingRepository
    }

    constructor(userRepository: UserRepository) {
        this.kind = 10
        this.target = userRepository
    }

    constructor(repository: AuthenticatedSubscriptionCall) {
        this.kind = 8
        this.target = repository
    }

    /** Kind 16: an emoji-aware helper over the edit text. */
    constructor(view: EditText) {
        this.kind = 16
        this.target = EmojiEditTextHelper(view)
    }

    /** Kinds 26 and 27 create their own target; any other kind only records the kind. */
    constructor(kind: Int) {
        this.kind = kind
        if (kind == 26) {
            this.target = LinkedHashMap<String?, Any?>()
        } else if (kind == 27) {
            this.target = HandlerCompat.createAsync(Looper.getMainLooper())
        }
    }

    /** Kind 3: deletes every stored Firestore access log. */
    suspend fun clearAllLogs() {
        (target as FirestoreLogRepository).clearAllLogs()
    }

    /** Builds a values bundle from the collected entries and validates it. */
    fun copyValues(): Data {
        @Suppress("UNCHECKED_CAST")
        val entries = Data(
            target as Map<String, Any?>
        )
        // Serializing checks that the bundle stays within the size limit.
        Data.toByteArrayInternal(entries)
        return entries
    }

    /** Kind 10: uploads the user info for the selected server, then syncs the daily VPN usage. */
    suspend fun fetchSessionAsync(application: Application, value: String) {
        (target as UserRepository).uploadUserInfo(application, value)
        (target as UserRepository).syncDailyVpnUsage(application)
    }

    fun putValue(value: Any?, key: String) {
        @Suppress("UNCHECKED_CAST")
        val entries = target as LinkedHashMap<String?, Any?>
        // Only the listed scalar, String and boxed-array types are accepted; any other type
        // throws.
        entries[key] = if (value == null) {
            null
        } else {
            val valueType = value::class
            when (valueType) {
                Boolean::class, Byte::class, Int::class, Long::class, Float::class, Double::class,
                String::class, Array<Boolean>::class, Array<Byte>::class, Array<Int>::class,
                Array<Long>::class, Array<Float>::class, Array<Double>::class, Array<String>::class -> value

                // Primitive arrays are stored as boxed arrays
                BooleanArray::class -> {
                    val values = value as BooleanArray
                    Array(values.size) { values[it] }
                }

                ByteArray::class -> {
                    val values = value as ByteArray
                    Array(values.size) { values[it] }
                }

                IntArray::class -> {
                    val values = value as IntArray
                    Array(values.size) { values[it] }
                }

                LongArray::class -> {
                    val values = value as LongArray
                    Array(values.size) { values[it] }
                }

                FloatArray::class -> {
                    val values = value as FloatArray
                    Array(values.size) { values[it] }
                }

                DoubleArray::class -> {
                    val values = value as DoubleArray
                    Array(values.size) { values[it] }
                }

                else -> throw IllegalArgumentException("Key $key has invalid type $valueType")
            }
        }
    }

    fun putAllValues(values: HashMap<String, Any?>) {
        val it = values.entries.iterator()
        while (it.hasNext()) {
            val entry = it.next()
            putValue(entry.value, entry.key)
        }
    }

    override fun log(tag: String, message: String) {
        val appLogger = (target as com.mirera.vgep.Application).appLogger
        Log.d(tag, message)
        appLogger.scope.launch { LogWriter(appLogger, tag, message).write() }
    }
}
