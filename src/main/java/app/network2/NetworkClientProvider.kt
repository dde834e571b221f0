/*
 * Exposes the OkHttpClient; context is only a constructor parameter and is not stored.
 */
package app.network2

import android.content.Context
import okhttp3.OkHttpClient

class NetworkClientProvider(
    val okHttpClient: OkHttpClient,
    context: Context
)
