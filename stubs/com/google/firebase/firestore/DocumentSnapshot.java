// Stand-in for Cloud Firestore's DocumentSnapshot (firebase-firestore is not served): a copy of one
// document of the in-memory store as it was read.
package com.google.firebase.firestore;

import com.google.gson.Gson;

import java.util.Map;

/** The fields read from a document, or none when it did not exist. */
public class DocumentSnapshot {
    private final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public String getString(String field) {
        Object value = data == null ? null : data.get(field);
        if (value != null && !(value instanceof String)) {
            throw new RuntimeException("Field '" + field + "' is not a java.lang.String");
        }
        return (String) value;
    }

    public Long getLong(String field) {
        Object value = data == null ? null : data.get(field);
        if (value != null && !(value instanceof Number)) {
            throw new RuntimeException("Field '" + field + "' is not a java.lang.Number");
        }
        return value == null ? null : ((Number) value).longValue();
    }

    /** Builds an object of the class from the fields; fields the document lacks keep the class's defaults. */
    public <T> T toObject(Class<T> valueType) {
        if (data == null) {
            return null;
        }
        // The SDK maps fields through setters, public fields and @PropertyName; Gson here fills
        // the class's declared fields by their Java names and ignores those annotations.
        Gson gson = new Gson();
        return gson.fromJson(gson.toJsonTree(data), valueType);
    }
}
