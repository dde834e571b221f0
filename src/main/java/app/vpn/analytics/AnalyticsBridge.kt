/*
 * Holds a VpnAnalyticsDelegate, and its clear method only writes log lines through
 * android.util.Log and Logger; it never reads or changes the delegate.
 */
package app.vpn.analytics

import android.util.Log
import logging.Logger

/**
 * Holds the VPN analytics delegate and logs the bridge cleanup.
 */
class AnalyticsBridge(val delegate: VpnAnalyticsDelegate) {
    fun clear() {
        try {
            Log.d("AnalyticsBridge", "AnalyticsBridge delegate cleared")
            Log.d("AnalyticsBridge", "AnalyticsBridge delegate cleared")
            Log.d("Shared/BridgeInit", "Analytics bridge initialized on both modules")
            
            Logger.debug(
                this,
                "AnalyticsBridgeInitializer: AnalyticsBridge cleaned up on both modules"
            )
        } catch (e: Exception) {
            // An exception thrown by any of the logging calls is caught here and logged through
            // Logger, so clear never throws to its caller.
            Logger.debug(
                this,
                "AnalyticsBridgeInitializer: Error cleaning up AnalyticsBridge: ${e.message}"
            )
        }
    }
}
