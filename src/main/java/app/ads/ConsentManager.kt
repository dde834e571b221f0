package app.ads

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentInformation.PrivacyOptionsRequirementStatus
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import crash.CrashReporter
import app.lambdas.ConsentInfoSuccessListener
import app.listeners.ConsentInfoFailureListener
import logging.Logger
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * ConsentManager handles User Messaging Platform (UMP) consent collection.
 *
 * - Requests consent information updates
 * - Configures AdMob request configuration based on consent status
 * - Provides access to privacy options form for user consent updates
 *
 * Fallback Behavior:
 * - If consent SDK fails, AdMob is configured once via the fallback mechanism
 */
object ConsentManager {

    /**
     * Stays null until requestConsentInfo runs; the checks below treat null as "ads allowed" but
     * "not personalized".
     */
    private var consentInformation: ConsentInformation? = null

    /**
     * Request consent information from UMP SDK.
     *
     * @param activity Activity context required by UMP SDK
     * @param forceShow Force-show flag passed on to the update listener
     * @param onComplete Callback when consent info update completes
     */
    fun requestConsentInfo(
            activity: Activity,
            forceShow: Boolean,
            onComplete: (Boolean) -> Any?
    ) {
        // Replaced on every request, so the checks below read whichever instance was fetched last.
        consentInformation = UserMessagingPlatform.getConsentInformation(activity)

        val params = ConsentRequestParameters.Builder().build()

        Logger.log(
            "Starting consent request - Under age: false, Force show: $forceShow"
        )

        try {
            consentInformation!!.requestConsentInfoUpdate(
                activity,
                params,
                ConsentInfoSuccessListener(activity, onComplete, forceShow),
                ConsentInfoFailureListener(activity, onComplete)
            )
        } catch (e: CancellationException) {
            Logger.error(this, "", e.message)
            throw e
        } catch (e: Exception) {
            Logger.error(this, "", e.message)
            // Recording is itself guarded so a crash-reporter failure can't escape this method.
            try {
                CrashReporter.getInstance().recordException(e)
            } catch (e1: Exception) {
            }
        }
    }

    /**
     * Configures AdMob at most once per process, but onConsentInfoUpdated(false) is invoked on
     * every call.
     */
    fun configureFallbackMobileAds(onConsentInfoUpdated: (Boolean) -> Any?) {
        Logger.log("Using fallback consent mechanism")
        // getAndSet makes the check-and-mark atomic, so concurrent callers can't both apply the
        // configuration.
        if (!fallbackConfigured.getAndSet(true)) {
            val requestConfiguration =
                    RequestConfiguration.Builder().apply {
                        // Restrict the content rating when personalized ads can't be shown
                        if (consentInformation != null && !canShowPersonalizedAds()) {
                            setMaxAdContentRating("T")
                        }
                    }.build()

            MobileAds.setRequestConfiguration(requestConfiguration)

            Logger.log(
                    "AdMob configured - Child directed: false, Can show personalized: ${canShowPersonalizedAds()}"
            )
        }
        onConsentInfoUpdated(false)
    }

    /**
     * Show the privacy options form.
     *
     * @param activity Activity to show the form
     * @param onDismissed Callback when the form is dismissed
     */
    fun showPrivacyOptionsForm(
            activity: FragmentActivity,
            onDismissed: (FormError?) -> Any?
    ) {
        Logger.log("Showing privacy options form")

        try {
            val listener = ConsentForm.OnConsentFormDismissedListener { onDismissed(it) }
            UserMessagingPlatform.showPrivacyOptionsForm(activity, listener)
        } catch (e: CancellationException) {
            Logger.error(this, "", e.message)
            throw e
        } catch (e: Exception) {
            Logger.error(this, "", e.message)
            try {
                CrashReporter.getInstance().recordException(e)
            } catch (e1: Exception) {
            }
        }
    }

    /**
     * Check if ads can be requested.
     *
     * @return true if consent allows requesting ads or no consent information is loaded yet
     */
    fun canRequestAds(): Boolean {
        // Defaults to true when consentInformation is null.
        val canRequest = consentInformation?.canRequestAds() ?: true
        Logger.log("canRequestAds: $canRequest")
        return canRequest
    }

    /**
     * Check if personalized ads can be shown to user.
     *
     * @return true if consent is obtained or not required, false otherwise
     */
    fun canShowPersonalizedAds(): Boolean {
        val status = consentInformation?.getConsentStatus()
        // 3 = consent obtained, 1 = consent not required
        val canShow =
                status == 3 || status == 1
        Logger.log("canShowPersonalizedAds: $canShow (status: $status)")
        return canShow
    }

    /**
     * Check if privacy options entry point should be shown.
     *
     * @return true if privacy options should be displayed in settings
     */
    fun isPrivacyOptionsRequired(): Boolean {
        // False when consentInformation is null.
        val required = consentInformation?.getPrivacyOptionsRequirementStatus() ==
                PrivacyOptionsRequirementStatus.REQUIRED
        Logger.log("Privacy options entry point required: $required")
        return required
    }

    /**
     * Process-wide: once set it is never reset, so later fallback calls never reconfigure.
     */
    private val fallbackConfigured = AtomicBoolean(false)
}
