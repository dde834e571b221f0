/*
 * Prepares the UTF-8 bytes of the standard base64 alphabet once, when the class loads. The static
 * block runs only after ClickDelegate's DEFAULT is read.
 */
package app.dispatch;

import text.Utf8Encoder;

public abstract class Base64 {
    private static final String UNIVERSAL_BASE64_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    private static final String UNIVERSAL_BASE64_URI_SAFE_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";

    public static final byte[] alphabet;

    static {
        // Reads ClickDelegate.DEFAULT so that class is initialized before encoding.
        ClickDelegate clickDelegate = ClickDelegate.DEFAULT;
        // All 64 characters are ASCII, so each encodes to one byte and alphabet[i] is the i-th
        // digit, for example alphabet[26] is 'a'.
        alphabet = Utf8Encoder.encode(UNIVERSAL_BASE64_ALPHABET).data;
        Utf8Encoder.encode(UNIVERSAL_BASE64_URI_SAFE_ALPHABET);
    }
}
