/*
 * Handles a consent update with two Boolean flags, sending one line about them and one about
 * ConsentManager's ad permissions to f_2.logDebug with the receiver as scope, then returns Unit.
 */
package app.dispatch2

import app.ads.ConsentManager
import com.bumptech.glide.f_2
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope

class SwitchFunction(val receiver: Any, val caseId: Int) : Function2<Any?, Any?, Any?> {
    /**
     * Every caseId falls to the else branch, so the id never changes the result.
     */
    override fun invoke(arg1: Any?, arg2: Any?): Any? = when (caseId) {
        else -> {
            // These casts throw ClassCastException when an argument is null or not a Boolean, or
            // when receiver is not a CoroutineScope.
            val consentGiven = arg1 as Boolean
            val privacyOptionsRequired = arg2 as Boolean
            val scope = receiver as CoroutineScope
            f_2.logDebug(scope, "Consent status updated - Consent given: $consentGiven, Privacy options required: $privacyOptionsRequired")
            f_2.logDebug(scope, "Ad status - Can request ads: ${ConsentManager.canRequestAds()}, Can show personalized: ${ConsentManager.canShowPersonalizedAds()}")
            ConsentManager.canRequestAds()
            Unit
        }
    }
}
