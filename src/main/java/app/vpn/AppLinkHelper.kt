/*
 * Opens a link by launching an installed app, opening the Play Store, or passing it to a
 * caller-supplied callback. A link containing the Play Store path first tries to launch the app
 * whose package name is extracted from the link. If that does not happen, the link is opened with
 * an ACTION_VIEW intent instead. Any other link goes to onShowWebsiteBottomSheet, and a null or
 * empty link does nothing.
 */
package app.vpn

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import app.util.extractPackageName
import app.util.isAppInstalled
import com.bumptech.glide.f_2

class AppLinkHelper(
    private val fragment: Fragment,
) {
    fun openLink(
        link: String?,
        onShowWebsiteBottomSheet: (String) -> Unit,
    ) {
        if (link.isNullOrEmpty()) return

        when {
            // This is a plain substring test, so any URL containing the Play Store path takes this
            // branch, whatever its scheme or host prefix.
            link.contains("play.google.com/store") -> {
                val packageName = extractPackageName(link)

                // Check if the package name exists and the app is installed
                if (packageName != null && fragment.requireContext().isAppInstalled(packageName)) {
                    try {
                        fragment.requireContext().packageManager.getLaunchIntentForPackage(packageName)?.let { launchIntent ->
                            fragment.startActivity(launchIntent)
                            // Returning here skips the store fallback; when
                            // getLaunchIntentForPackage yields null, control falls through and the
                            // link is opened instead.
                            return
                        }
                    } catch (e: Exception) {
                        // A failed launch is only logged, so the store fallback below still runs.
                        f_2.logDebug(this, "AppLinkHelper Failed to launch app: ${e.message}")
                    }
                }

                // If app is not installed, open in Play Store
                try {
                    Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse(link)
                    }.also {
                        fragment.startActivity(it)
                    }
                } catch (e: Exception) {
                    f_2.logDebug(this, "AppLinkHelper Failed to open Play Store: ${e.message}")
                }
            }

            else -> {
                // For non-Play Store links, show website bottom sheet
                onShowWebsiteBottomSheet(link)
            }
        }
    }
}
