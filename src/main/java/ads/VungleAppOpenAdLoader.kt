/*
 * Plugs a Vungle app-open loader into the shared base class, but neither override does any work:
 * no bidding token is offered and load requests are ignored.
 */
package ads

import adapters.AdapterDelegate
import adloaders.AppOpenAdLoaderBase
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAd
import com.google.android.gms.ads.mediation.MediationAppOpenAdCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAdConfiguration
import com.vungle.ads.AdConfig

class VungleAppOpenAdLoader(configuration: MediationAppOpenAdConfiguration, callback: MediationAdLoadCallback<MediationAppOpenAd, MediationAppOpenAdCallback>, delegate: AdapterDelegate) : AppOpenAdLoaderBase(configuration, callback, delegate) {
    /**
     * Returning null supplies no bidding token for any configuration.
     */
    override fun getBiddingToken(mediationAppOpenAdConfiguration: MediationAppOpenAdConfiguration): String? {
        return null
    }

    /**
     * The empty body starts no load, and nothing here reports success or failure to the callback
     * given to the base class.
     */
    override fun loadAd(adConfig: AdConfig, mediationAppOpenAdConfiguration: MediationAppOpenAdConfiguration) {}
}
