// Stand-in for Google User Messaging Platform (com.google.android.ump:user-messaging-platform, not served
// by the registry): only the members the app calls. No consent form exists: consent is reported as not
// required once the consent information has been updated.
package com.google.android.ump;

/** Parameters of a consent information update (none are set by the app). */
public class ConsentRequestParameters {
    private ConsentRequestParameters() {}

    public static class Builder {
        public ConsentRequestParameters build() { return new ConsentRequestParameters(); }
    }
}
