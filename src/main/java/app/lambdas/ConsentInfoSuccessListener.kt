/*
 * Runs after a successful consent update and picks one of two UMP forms; both share one dismissal
 * listener, so onComplete is called whichever form runs.
 */
package app.lambdas

import android.app.Activity
import app.ads.ConsentManager
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import logging.Logger

/**
 * After a consent information update: shows the consent form when UMP requires it (the privacy
 * options form when [forceShow]), then reports whether ads may be requested.
 */
class ConsentInfoSuccessListener(
    private val activity: Activity,
    private val onComplete: (Boolean) -> Any?,
    private val forceShow: Boolean
) : ConsentInformation.OnConsentInfoUpdateSuccessListener {

    override fun onConsentInfoUpdateSuccess() {
        Logger.log("Consent info updated")
        // A form error is only logged; onComplete still runs, so the caller always gets an answer.
        val onDismissed = ConsentForm.OnConsentFormDismissedListener { formError: FormError? ->
            formError?.let { Logger.log("Consent form error: ${it.message}") }
            // Read after the form closes, so the answer reflects the choice just made.
            onComplete(ConsentManager.canRequestAds())
        }
        if (forceShow) {
            UserMessagingPlatform.showPrivacyOptionsForm(activity, onDismissed)
        } else {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, onDismissed)
        }
    }
}
