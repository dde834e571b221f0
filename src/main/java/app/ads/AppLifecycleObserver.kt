package app.ads

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.vpn.VpnConnectionChecker

class AppLifecycleObserver : DefaultLifecycleObserver {

    /**
     * Must be set to true before the first onStart for that start to count as a cold start; it is
     * cleared after one use.
     */
    var coldStart: Boolean = false

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // This is called when the app becomes visible (either cold start or from background)
        if (coldStart || VpnConnectionChecker.instance.isVpnConnected()) {
            com.bumptech.glide.f_2.logDebug(
                this,
                "AppLifecycleObserver: App cold start detected - Open App Ad ready for display"
            )
            coldStart = false
            // Reset flag
        } else {
            com.bumptech.glide.f_2.logDebug(
                this,
                "AppLifecycleObserver: App resumed from background - Open App Ad will NOT show"
            )
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // App going to background
    }
}
