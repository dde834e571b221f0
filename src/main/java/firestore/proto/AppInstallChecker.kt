/*
 * Answers installed-app checks through the app's isAppInstalled extension. A store link is first
 * reduced to its package name.
 */
package firestore.proto

import android.content.Context
import app.util.extractPackageName
import app.util.isAppInstalled

/** Tells whether an app, named by its package or by its Play Store link, is installed. */
object AppInstallChecker {
    /**
     * The package name is passed through as given, with no trimming or checking here.
     */
    fun isInstalledByPackage(context: Context, packageName: String): Boolean =
        context.isAppInstalled(packageName)

    /** A link without an `id` parameter counts as not installed. */
    fun isInstalledByUrl(context: Context, playStoreUrl: String): Boolean =
        extractPackageName(playStoreUrl)?.let { context.isAppInstalled(it) } ?: false
}
