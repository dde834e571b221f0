/*
 * Calls the owner's remote sync and, if it throws, logs the message with a prefix and tracks an
 * ad_extension_remote_sync_failure event under the ADS category. The exception is not rethrown, so
 * the caller carries on.
 */
package com.mirera.vpn

import com.mirera.domain.model.EventCategory
import kotlinx.coroutines.CoroutineScope
import app.util.StringFormatter

/**
 * Runs the remote sync and reports a failure to analytics.
 */
class AdExtensionSyncCoroutine(
    private val owner: AdDailyExtensionPolicy,
) {
    public suspend fun fetchConfigAndLog(scope: CoroutineScope) {
        try {
            owner.fetchRemoteSync()
        } catch (e: Exception) {
            StringFormatter.logWithPrefix("AdDailyExtensionPolicy: Error during remote sync: ", e.message, scope)
            val bundle = StringFormatter.bundleOf("operation", "fetch_sync")
            // If the exception has no message, the error entry is stored as null.
            bundle.putString("error", e.message)
            owner.logAnalytics.track(
                "ad_extension_remote_sync_failure",
                bundle,
                EventCategory.ADS
            )
        }
    }
}
