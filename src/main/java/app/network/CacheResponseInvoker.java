/*
 * Wraps a CacheResponse as a no-argument function whose invoke hands the stored response to
 * CacheResponse.b when kind is 0, or to CacheResponse.a for any other kind.
 */
package app.network;

import coil.network.CacheResponse;

import kotlin.jvm.functions.Function0;
public final class CacheResponseInvoker implements Function0 {
    public CacheResponseInvoker(CacheResponse response, int kind) {
        this.kind = kind;
        this.response = response;
    }

    @Override
    public Object invoke() {
        return switch (kind) {
            case 0 -> CacheResponse.b(response);
            default -> CacheResponse.a(response);
        };
    }

    public final int kind;
    public final CacheResponse response;
}
