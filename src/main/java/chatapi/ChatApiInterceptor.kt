/*
 * Rebuilds each outgoing request with an Accept: application/json header, replacing any Accept
 * value already set, then passes it down the chain.
 */
package chatapi

import okhttp3.Interceptor
import okhttp3.Response

/** Marks every chat-API call as a JSON exchange. */
class ChatApiInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("Accept", "application/json")
            .build()
        return chain.proceed(request)
    }
}
