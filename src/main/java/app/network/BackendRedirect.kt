/*
 * An OkHttp interceptor that leaves every request untouched unless a base URL is set and the host
 * ends in ".example". For such requests it swaps in only the scheme, host and port of the base;
 * any path on the base is not prefixed to the request path. The method, body and other headers
 * pass through as built.
 */
package app.network

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Points the app's placeholder backends (every host ending in `.example`) at one base URL, such as
 * the local stand-in server in stubs/. The base is read once from the system property
 * `vgep.backend.url`; the start command and tests may also set [baseUrl]. Unset, nothing is
 * redirected. The path and query are kept, and the original host travels in [ORIGINAL_HOST].
 */
object BackendRedirect : Interceptor {
    const val PROPERTY = "vgep.backend.url"
    const val ORIGINAL_HOST = "X-Original-Host"

    @Volatile
    @JvmStatic
    var baseUrl: HttpUrl? = System.getProperty(PROPERTY)?.toHttpUrlOrNull()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Read once into a local, so a change to baseUrl from another thread cannot mix two bases
        // within one request. @Volatile makes such a change visible to the next request.
        val base = baseUrl
        // An unparseable property value yields null, so it behaves like an unset one. The suffix
        // test needs the dot, so a host that is just "example" is not redirected.
        if (base == null || !request.url.host.endsWith(".example")) return chain.proceed(request)
        val url = request.url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()
        return chain.proceed(request.newBuilder().url(url).header(ORIGINAL_HOST, request.url.host).build())
    }
}
