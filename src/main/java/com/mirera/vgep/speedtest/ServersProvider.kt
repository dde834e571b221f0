package com.mirera.vgep.speedtest

import android.content.Context
import okhttp3.OkHttpClient

/** Source of the speed-test (LibreSpeed) servers for the start screen: the app's HTTP client and context. */
class ServersProvider(
    val okHttpClient: OkHttpClient,
    val context: Context
)
