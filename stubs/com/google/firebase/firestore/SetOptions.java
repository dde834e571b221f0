// Stand-in for Cloud Firestore's SetOptions (firebase-firestore is not served): chooses between
// replacing a document and merging into it in DocumentReference.set.
package com.google.firebase.firestore;

/** Whether a set merges into the stored document instead of replacing it. */
public final class SetOptions {
    final boolean merge;

    private SetOptions(boolean merge) {
        this.merge = merge;
    }

    public static SetOptions merge() {
        return new SetOptions(true);
    }
}
