package app.adapters

import android.graphics.drawable.Drawable

/** One installed app in the app-bypass list: package, label, icon and whether the tunnel bypasses it. */
data class AppInfo(
    val packageName: String,
    val appName: String,
    val icon: Drawable?,
    val isBypassed: Boolean
)
