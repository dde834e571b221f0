// Stand-in for Cloud Firestore's FieldValue (firebase-firestore is not served): the server-timestamp
// sentinel, which the in-memory store replaces with the time of the write.
package com.google.firebase.firestore;

/** A value computed by the store when a write is applied. */
public final class FieldValue {
    private FieldValue() {
    }

    public static FieldValue serverTimestamp() {
        return new FieldValue();
    }
}
