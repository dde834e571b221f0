/*
 * Static slots that hold the ad managers for code outside injection; each stays null until
 * something assigns it.
 */
package adholder

import app.ads.OpenAppAdManager
import app.ads2.AdMobMediationManager

/** The ad managers built by the DI graph, for code that runs outside it. */
object AdHolder {
    @JvmField
    var adManager: AdMobMediationManager? = null

    @JvmField
    var openAppAdManager: OpenAppAdManager? = null
}
