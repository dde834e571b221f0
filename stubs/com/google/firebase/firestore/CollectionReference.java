// Stand-in for Cloud Firestore's CollectionReference (firebase-firestore is not served): names the
// documents of one collection in the in-memory store of FirebaseFirestore.
package com.google.firebase.firestore;

/** A collection path; its documents are addressed by id. */
public class CollectionReference {
    private final FirebaseFirestore firestore;
    private final String path;

    CollectionReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public DocumentReference document(String documentPath) {
        return firestore.document(path + "/" + documentPath);
    }
}
