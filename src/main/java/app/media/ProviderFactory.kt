/*
 * Bundles thin adapters that forward to platform and library APIs: camcorder profiles, SQLite
 * open-helper creation, JCA key factories and signatures, preference summaries, media data sources
 * and a task continuation. The kind value matters only in getInstance. The media setters expect an
 * AssetFileDescriptor and pass its offset and length along, so only the asset's byte range is
 * read. Most adapters cast untyped inputs, so a wrong type surfaces as an exception at the call.
 */
package app.media

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.CamcorderProfile
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.text.TextUtils
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.R
import app.callback.OpenCallback
import app.camera.CamcorderProfileSource
import app.db.DatabaseOpenHelper
import app.graphics.WrappedDrawable
import app.mediasource.MediaSourceSetter
import app.player.DataSourceBinder
import app.preference.PreferenceSummaryProvider
import app.query.BillingFlowParams
import app.sqlite.OpenHelper
import app.sqlite.OpenHelperConfiguration
import app.sqlite.OpenHelperFactory
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.IOException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.Signature

/**
 * kind 14 makes getInstance return KeyFactory objects; any other value returns Signature objects.
 */
class ProviderFactory(val kind: Int) :
            MediaSourceSetter,
            PreferenceSummaryProvider,
            CamcorderProfileSource,
            OpenHelperFactory,
            DataSourceBinder,
            SuccessContinuation<Void?, Boolean>,
            ErrorCallback {

    companion object {
        /**
         * Starts as null and nothing in this class assigns it.
         */
        @JvmField var instance: ProviderFactory? = null

        @JvmStatic
        fun unwrapDrawable(params: BillingFlowParams): WrappedDrawable {
            // Unchecked cast: a value that is not a WrappedDrawable throws here.
            return params.value as WrappedDrawable
        }
    }

    override fun getCamcorderProfile(cameraId: Int, quality: Int): CamcorderProfile {
        // CamcorderProfile.get fails for an unsupported camera and quality pair;
        // hasCamcorderProfile below lets callers check first.
        return CamcorderProfile.get(cameraId, quality)
    }

    override fun createFetcher(configuration: OpenHelperConfiguration): OpenHelper {
        // Context, name and callback are cast to non-null types, so a null or wrongly typed field
        // throws before the helper is built; the two flags are copied as they are.
        return DatabaseOpenHelper(
            configuration.context as Context,
            configuration.name as String,
            configuration.callback as OpenCallback,
            configuration.useNoBackupDirectory,
            configuration.allowDataLossOnRecovery
        )
    }

    @Throws(NoSuchAlgorithmException::class)
    override fun getInstance(algorithm: String, provider: Provider?): Any {
        return when (kind) {
            14 -> {
                // Example: kind 14 with a null provider calls KeyFactory.getInstance(algorithm);
                // kind 3 with a provider calls Signature.getInstance(algorithm, provider).
                if (provider == null) KeyFactory.getInstance(algorithm)
                else KeyFactory.getInstance(algorithm, provider)
            }
            else -> {
                if (provider == null) Signature.getInstance(algorithm)
                else Signature.getInstance(algorithm, provider)
            }
        }
    }

    override fun getSummary(preference: Preference): CharSequence? {
        // Only EditTextPreference is supported; any other Preference makes this cast throw.
        val editPreference = preference as EditTextPreference

        // An empty value returns the not-set string; otherwise the value itself is the
        // summary.
        return if (TextUtils.isEmpty(editPreference.text)) editPreference.context.getString(R.string.not_set) else editPreference.text
    }

    override fun hasCamcorderProfile(cameraId: Int, quality: Int): Boolean {
        return CamcorderProfile.hasProfile(cameraId, quality)
    }

    @Throws(IOException::class)
    override fun setExtractorSource(extractor: MediaExtractor, source: Any?) {
        // An AssetFileDescriptor can point into a larger file, so the start offset and length
        // limit reading to the asset's bytes.
        val afd = source as AssetFileDescriptor

        extractor.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
    }

    override fun setRetrieverSource(retriever: MediaMetadataRetriever, source: Any?) {
        val afd = source as AssetFileDescriptor
        // Same slicing as the extractor variant, applied to metadata retrieval.
        retriever.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
    }

    override fun then(result: Void?): Task<Boolean> {
        // The incoming result is ignored; the continuation always yields an already-completed task
        // holding true.
        return Tasks.forResult(true)
    }
}
