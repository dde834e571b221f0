/*
 * Reads a package name out of a store link and asks the package manager whether that package is
 * installed.
 */
package app.util

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri

/** The package named by a store link's `id` parameter (market:// or play.google.com), or null. */
fun extractPackageName(url: String): String? =
    try {
        Uri.parse(url).getQueryParameter("id")?.takeIf { it.isNotBlank() }
    } catch (e: Exception) {
        null
    }

/** Whether [packageName] is installed on this device. */
fun Context.isAppInstalled(packageName: String): Boolean =
    try {
        packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
