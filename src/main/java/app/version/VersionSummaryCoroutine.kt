/*
 * Sets a version preference's summary in two steps. First a checking text names the backend type
 * in lowercase. Then, after the version is read on the IO dispatcher, it shows the full summary,
 * or an unknown text if anything fails.
 */
package app.version

import android.content.Context
import app.ApplicationHolder
import com.mirera.vgep.Application
import com.mirera.vgep.R
import com.mirera.vgep.preference.VersionPreference
import coroutines.withContext
import scheduler.IoDispatcher
import shared.backend.Backend
import java.util.Locale

suspend fun VersionSummaryCoroutine(
    preference: VersionPreference,
    context: Context,
) {
    val prefCtx: Context = preference.context
    val backend: Backend = Application.holder.fetchSuspend() as Backend
    // The checking text is set before the slower version read, so it is shown while that read
    // runs.
    preference.versionSummary = prefCtx.getString(
        R.string.version_summary_checking,
        ApplicationHolder.getTypeName(context, backend).lowercase(Locale.ROOT),
    )
    // Any Throwable from reading the version or building the text falls back to the unknown
    // summary instead of propagating.
    val summaryText = try {
        prefCtx.getString(
            R.string.version_summary,
            ApplicationHolder.getTypeName(context, backend),
            withContext(IoDispatcher.instance) {
                VersionLambda(backend)
            },
        )
    } catch (e: Throwable) {
        prefCtx.getString(
            R.string.version_summary_unknown,
            ApplicationHolder.getTypeName(context, backend).lowercase(Locale.ROOT),
        )
    }
    preference.versionSummary = summaryText
}
