/*
 * Turns a response body into no value: the input is cast to an OkHttp body, closed, and null is
 * always returned.
 */
package app.convert;

import java.io.IOException;

import okhttp3.ResponseBody;

public final class VoidConverter implements Converter {
    @Override // app.convert.Converter
    public Object convert(Object obj) throws IOException {
        return convert((ResponseBody) obj);
    }

    /** Discards the body, closing it if present. */
    public Void convert(ResponseBody body) throws IOException {
        // A null body is accepted, because try-with-resources skips closing a null resource.
        try (ResponseBody closing = body) {
            return null;
        }
    }
}
