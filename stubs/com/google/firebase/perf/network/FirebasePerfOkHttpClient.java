// Stand-in for Firebase Performance's OkHttp instrumentation (firebase-perf is not served): runs the
// call as given; no network metrics are collected.
package com.google.firebase.perf.network;

import okhttp3.Call;
import okhttp3.Callback;

/** Enqueues OkHttp calls. */
public class FirebasePerfOkHttpClient {
    private FirebasePerfOkHttpClient() {
    }

    public static void enqueue(Call call, Callback callback) {
        call.enqueue(callback);
    }
}
