/*
 * Holds one reply that is either a string (kind 0) or a byte array (kind 1), along with an array
 * of DocumentSetPair items. Only the string accessor is present, and it rejects the byte form.
 */
package webview;

import java.util.Objects;

import app.query.DocumentSetPair;

public final class ResultData {
    public final String stringValue;
    public final byte[] arrayBufferValue;
    public final DocumentSetPair[] items;
    public final int kind;

    public ResultData(String value, DocumentSetPair[] items) {
        this.stringValue = value;
        this.arrayBufferValue = null;
        this.items = items;
        this.kind = 0;
    }

    public ResultData(byte[] arrayBuffer, DocumentSetPair[] items) {
        // Only the byte form rejects null; the string constructor accepts a null value.
        Objects.requireNonNull(arrayBuffer);
        this.stringValue = null;
        this.arrayBufferValue = arrayBuffer;
        this.items = items;
        this.kind = 1;
    }

    /**
     * @throws IllegalStateException when the kind is not String
     */
    public String getStringValue() {
        // A byte value (kind 1) traces to the message "Wrong data accessor type detected.
        // ArrayBuffer expected, but got String".
        if (kind != 0) {
            final String kind2type = kind != 0 ? kind != 1 ? "Unknown" : "ArrayBuffer" : "String";
            final String requested = "String";
            throw new IllegalStateException("Wrong data accessor type detected. "
                    + kind2type
                    + " expected, but got "
                    + requested);
        }
        return stringValue;
    }
}
