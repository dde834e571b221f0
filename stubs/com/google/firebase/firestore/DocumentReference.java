// Stand-in for Cloud Firestore's DocumentReference (firebase-firestore is not served): reads and
// writes one document of the in-memory store of FirebaseFirestore; each task completes at once.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** One document path; set, update and delete change the stored fields, get returns a copy. */
public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    @SuppressWarnings("unchecked")
    public Task<DocumentSnapshot> get() {
        synchronized (firestore) {
            Map<String, Object> data = firestore.documents.get(path);
            return Tasks.forResult(new DocumentSnapshot(data == null ? null : (Map<String, Object>) FirebaseFirestore.encode(data)));
        }
    }

    /** Replaces the whole document. */
    public Task<Void> set(Object data) {
        return set(data, null);
    }

    /** With SetOptions.merge(), the given fields are merged into the stored ones, nested maps field by field. */
    @SuppressWarnings("unchecked")
    public Task<Void> set(Object data, SetOptions options) {
        // The SDK throws a NullPointerException at once for null data; this stub returns a failed
        // task holding an IllegalArgumentException instead.
        if (data == null) {
            return Tasks.forException(new IllegalArgumentException("Provided data must not be null."));
        }
        Map<String, Object> fields = (Map<String, Object>) FirebaseFirestore.encode(data);
        synchronized (firestore) {
            Map<String, Object> stored = firestore.documents.get(path);
            if (options != null && options.merge && stored != null) {
                merge(stored, fields);
            } else {
                firestore.documents.put(path, fields);
            }
        }
        return Tasks.forResult(null);
    }

    public Task<Void> update(String field, Object value) {
        Map<String, Object> data = new HashMap<>();
        data.put(field, value);
        return update(data);
    }

    /** Replaces the named fields; fails when the document does not exist. */
    @SuppressWarnings("unchecked")
    public Task<Void> update(Map<String, Object> data) {
        Map<String, Object> fields = (Map<String, Object>) FirebaseFirestore.encode(data);
        synchronized (firestore) {
            Map<String, Object> stored = firestore.documents.get(path);
            if (stored == null) {
                // The SDK fails with a FirebaseFirestoreException of code NOT_FOUND; this stub
                // uses an IllegalStateException.
                return Tasks.forException(new IllegalStateException("NOT_FOUND: No document to update: " + path));
            }
            // The SDK reads dots in update keys as nested field paths; here each key, dots
            // included, replaces one top-level field.
            stored.putAll(fields);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        synchronized (firestore) {
            firestore.documents.remove(path);
        }
        return Tasks.forResult(null);
    }

    @SuppressWarnings("unchecked")
    private static void merge(Map<String, Object> target, Map<String, Object> source) {
        for (Map.Entry<String, Object> entry : source.entrySet()) {
            Object current = target.get(entry.getKey());
            if (current instanceof Map && entry.getValue() instanceof Map) {
                Map<String, Object> nested = new LinkedHashMap<>((Map<String, Object>) current);
                merge(nested, (Map<String, Object>) entry.getValue());
                target.put(entry.getKey(), nested);
            } else {
                target.put(entry.getKey(), entry.getValue());
            }
        }
    }
}
