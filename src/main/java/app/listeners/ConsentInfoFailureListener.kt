/*
 * The failure is logged with the activity's class name, and onComplete is handed on to the
 * fallback, which decides what value it receives.
 */
package app.listeners

import android.app.Activity
import app.ads.ConsentManager
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import logging.Logger

/** A failed consent information update: AdMob is configured through the fallback instead. */
class ConsentInfoFailureListener(
    private val activity: Activity,
    private val onComplete: (Boolean) -> Any?
) : ConsentInformation.OnConsentInfoUpdateFailureListener {

    override fun onConsentInfoUpdateFailure(formError: FormError) {
        // activity is used only for its class name in this log line.
        Logger.log("Consent info update failed: ${formError.message} (${activity.localClassName})")
        ConsentManager.configureFallbackMobileAds(onComplete)
    }
}
