// Stand-in for Google User Messaging Platform (com.google.android.ump:user-messaging-platform, not served
// by the registry): only the members the app calls. No consent form exists: consent is reported as not
// required once the consent information has been updated.
package com.google.android.ump;

/** A consent form or consent update error. */
public class FormError {
    /** UMP's code for an operation that is not valid in the current state. */
    public static final int INVALID_OPERATION = 3;
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() { return errorCode; }
    public String getMessage() { return message; }
}
