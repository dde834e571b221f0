// Stand-in for Google User Messaging Platform (com.google.android.ump:user-messaging-platform, not served
// by the registry): only the members the app calls. No consent form exists: consent is reported as not
// required once the consent information has been updated.
package com.google.android.ump;

/** Consent form callbacks. */
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
