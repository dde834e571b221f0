/*
 * Holds one OkHttpClient in a read-only property for code that needs it.
 */
package app.network2

import okhttp3.OkHttpClient

class HttpClientHolder(
    val okHttpClient: OkHttpClient
)
