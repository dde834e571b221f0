/*
 * Opens links on behalf of a fragment. For a store link it first tries to launch the
 * already-installed app, then a store intent, then the plain URL. The handler wraps one untyped
 * context object. Which members work depends on which constructor built it: target needs a
 * PrefsDataSource, while openUrl and openStoreLink need a Fragment, and any other object makes
 * those casts throw ClassCastException.
 */
package app.links

import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.fragment.app.Fragment
import app.repository.PrefsDataSource
import app.util.extractPackageName
import app.util.isAppInstalled

class DownloadLinkHandler(
    @JvmField val context: Any?
) {
    /**
     * Builds a handler whose only usable member is target.
     */
    constructor(domainRepository: PrefsDataSource) : this(domainRepository as Any)
    /**
     * Builds a handler for openUrl and openStoreLink.
     */
    constructor(fragment: Fragment) : this(fragment as Any)

    /** The bypassed-domain store this handler was built over (the bypass list reads it). */
    val target: PrefsDataSource
        get() = context as PrefsDataSource

    /**
     * Views any URL in a new task, with no check that an activity can handle it.
     */
    fun openUrl(url: String) {
        (context as Fragment).startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }

    fun openStoreLink(url: String) {
        val fragment = context as Fragment
        val packageName = extractPackageName(url)

        // Try opening the app directly if installed
        if (packageName != null && fragment.context?.isAppInstalled(packageName) == true) {
            try {
                val launchIntent = fragment.context?.let { it.packageManager.getLaunchIntentForPackage(packageName) }
                if (launchIntent != null) {
                    fragment.startActivity(launchIntent)
                    return
                }
            } catch (e: Exception) {
                // A failed launch is only logged, and the method goes on to the store intent
                // below.
                Log.d("DownloadLinkHandler", "Failed to launch app: ${e.message}")
            }
        }

        // Open the Play Store
        val intent = if (url.startsWith("market://")) {
            Intent(Intent.ACTION_VIEW, Uri.parse(url))
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(url.replace("https://play.google.com/store/apps/details?id=", "market://details?id=")))
        }.apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        // If nothing can handle the store intent, fall back to the plain URL
        val packageManager = fragment.context?.packageManager
        if (packageManager != null && intent.resolveActivity(packageManager) != null) {
            fragment.startActivity(intent)
        } else {
            // Falls back with the original url rather than the rewritten one.
            openUrl(url)
        }
    }
}
