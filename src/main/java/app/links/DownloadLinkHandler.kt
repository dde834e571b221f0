package app.links

import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk
import androidx.fragment.app.Fragment
import app.adcache.AdCache
import app.adformat.LoadedAd
import app.adloader.AdLoadCallback
import app.ads.AdRequest
import app.ads.ToolsKit
import app.camera.DeviceQuirkRegistry
import app.engine.Algorithm
import app.engine.ProviderEngine
import app.repository.PrefsDataSource
import app.util.extractPackageName
import app.util.isAppInstalled
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.Security
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.NoSuchPaddingException

class DownloadLinkHandler(
    @JvmField val context: Any?
) : ToolsKit, Algorithm {
    constructor(domainRepository: PrefsDataSource) : this(domainRepository as Any)
    constructor(fragment: Fragment) : this(fragment as Any)
    /**
     * With no arguments, context is the registered ExtraCroppingQuirk or null, so methods that
     * cast context would then fail.
     */
    constructor() : this(DeviceQuirkRegistry.quirks.get(ExtraCroppingQuirk::class.java) as ExtraCroppingQuirk?)

    /**
     * Throws ClassCastException unless context is a Fragment. NEW_TASK lets the view start outside
     * the current task.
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
                Log.d("DownloadLinkHandler", "Failed to launch app: ${e.message}")
            }
        }

        // Open the Play Store
        val intent = if (url.startsWith("market://")) {
            Intent(Intent.ACTION_VIEW, Uri.parse(url))
        } else {
            // Web store links are rewritten to the market scheme; URLs without that exact prefix
            // pass through unchanged.
            Intent(Intent.ACTION_VIEW, Uri.parse(url.replace("https://play.google.com/store/apps/details?id=", "market://details?id=")))
        }.apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        // If nothing can handle the store intent, fall back to the plain URL
        val packageManager = fragment.context?.packageManager
        // Without a resolving activity, or with no attached context, the original URL is opened as
        // a plain view instead.
        if (packageManager != null && intent.resolveActivity(packageManager) != null) {
            fragment.startActivity(intent)
        } else {
            openUrl(url)
        }
    }

    // Tries the preferred security providers first, then the default one
    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun getInstance(type: String): Any? {
        val engine = context as ProviderEngine
        // Order matters: the first provider that succeeds is returned, so GmsCore_OpenSSL is
        // preferred when installed.
        val providerNames = arrayOf("GmsCore_OpenSSL", "AndroidOpenSSL")
        val providers = ArrayList<Provider>()
        for (name in providerNames) {
            val provider = Security.getProvider(name)
            if (provider != null) {
                providers.add(provider)
            }
        }
        // Only the first failure is kept; it is never rethrown, so the final call's exception is
        // what callers see.
        var firstError: Exception? = null
        for (provider in providers) {
            try {
                return engine.getInstance(type, provider)
            } catch (e: Exception) {
                if (firstError == null) {
                    firstError = e
                }
            }
        }
        // Reached when no named provider is present or all failed; null lets the engine pick the
        // default provider.
        return engine.getInstance(type, null)
    }

    /**
     * Caches the loaded ad under its request's ad unit id, replacing any earlier ad for that unit.
     */
    override fun onAdLoaded() {
        val callback = context as AdLoadCallback
        @Suppress("UNCHECKED_CAST")
        ((callback.adCache as AdCache).ads as ConcurrentHashMap<Any?, Any?>)
            .put((callback.adRequest as AdRequest).adUnitId, callback.loadedAd as LoadedAd)
    }
}
