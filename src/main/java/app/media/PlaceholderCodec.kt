/*
 * Implements many unrelated callback interfaces, mostly with fixed answers or empty bodies, so one
 * object can be passed wherever any of them is needed. The kind value changes behaviour only in
 * getInstance, which picks the JCA factory to call. Both media-source setters expect the source to
 * be a ParcelFileDescriptor and hand its whole file descriptor to the Android media class.
 */
package app.media

import android.graphics.Bitmap
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.ParcelFileDescriptor
import androidx.fragment.app.n1_2
import app.bitmap.BitmapReceiver
import app.keyframe.Keyframe
import app.lifecycle.LifecycleListener
import app.lifecycle.LifecycleNode
import app.lifecycle.LifecycleSource
import app.mediasource.MediaSourceSetter
import app.player.DataSourceBinder
import app.query.BillingFlowParams
import app.scroll.ScrollFeedback
import app.transition.ResourceTransition
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.Provider
import javax.crypto.KeyAgreement
import kotlin.reflect.KClass

/**
 * kind 14 makes getInstance return KeyAgreement objects; every other value gives MessageDigest
 * objects.
 */
class PlaceholderCodec(val kind: Int) :
        LifecycleNode,
        LifecycleSource,
        BitmapReceiver,
        MediaSourceSetter,
        ScrollFeedback,
        DataSourceBinder,
        ErrorCallback,
        KeyframeTrack {

    /**
     * Both arguments are ignored and kind is fixed at 8, so objects built this way always take the
     * MessageDigest branch of getInstance.
     */
    constructor(params: BillingFlowParams, host: n1_2) : this(8)

    companion object {
        // Starts as null and nothing in this class assigns it.
        @JvmField var instance: PlaceholderCodec? = null

        @JvmStatic
        fun validateSerializer(codec: PlaceholderCodec, kClass: KClass<*>) {
            // Forwards with an empty list of type-argument serializers to the instance method,
            // whose body is empty.
            codec.validateSerializerArgs(kClass, emptyList())
        }
    }

    override fun isRecording(progress: Float): Boolean {
        return false
    }

    override fun notifyStart(listener: LifecycleListener) {
        // The listener is told about the start at once, while notifyStop below never calls the
        // listener.
        listener.onStart()
    }

    override fun getZero(): Float {
        return 0.0f
    }

    override fun notifyStop(listener: LifecycleListener) {
    }

    override fun reset() {
    }

    override fun isUnderLimit(progress: Float): Boolean {
        throw IllegalStateException("not implemented")
    }

    override fun createEmptyBuffer(): Keyframe {
        throw IllegalStateException("not implemented")
    }

    @Throws(NoSuchAlgorithmException::class)
    override fun getInstance(algorithm: String, provider: Provider?): Any {
        // Example: kind 14 with a null provider calls KeyAgreement.getInstance(algorithm); kind 8
        // with a provider calls MessageDigest.getInstance(algorithm, provider). An unsupported
        // algorithm raises NoSuchAlgorithmException, and callers must cast the returned Any.
        return when (kind) {
            14 -> {
                // KeyAgreement-dispatch
                if (provider == null) KeyAgreement.getInstance(algorithm)
                else KeyAgreement.getInstance(algorithm, provider)
            }
            else -> {
                // MessageDigest-dispatch
                if (provider == null) MessageDigest.getInstance(algorithm)
                else MessageDigest.getInstance(algorithm, provider)
            }
        }
    }

    @Throws(IOException::class)
    override fun setExtractorSource(extractor: MediaExtractor, source: Any?) {
        // A null source or one of any other type makes this cast throw before the extractor is
        // touched.
        val pfd = source as ParcelFileDescriptor
        // The whole file is used, with no offset or length, unlike the AssetFileDescriptor variant
        // in ProviderFactory.
        extractor.setDataSource(pfd.fileDescriptor)
    }

    fun validateSerializerArgs(kClass: KClass<*>, typeArgumentsSerializers: List<*>) {
    }

    override fun isEmpty(): Boolean {
        return true
    }

    override fun getOne(): Float {
        return 1.0f
    }

    override fun applyBitmap(bitmap: Bitmap, transition: ResourceTransition) {
    }

    override fun setRetrieverSource(retriever: MediaMetadataRetriever, source: Any?) {
        // Same cast rule as setExtractorSource: only a ParcelFileDescriptor is accepted.
        val afd = source as ParcelFileDescriptor
        retriever.setDataSource(afd.fileDescriptor)
    }

    override fun onScrollLimit(inputDeviceId: Int, source: Int, axis: Int, isStart: Boolean) {
    }

    override fun onScrollProgress(inputDeviceId: Int, source: Int, axis: Int, deltaInPixels: Int) {
    }
}
