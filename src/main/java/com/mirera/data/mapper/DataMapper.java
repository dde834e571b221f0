/*
 * Lazy-value supplier whose invoke chooses what to return from the integer kind fixed at
 * construction. The same object can be invoked many times, and each call reruns the chosen case.
 * Kinds 16 and 18 therefore give a new ViewModelStore or OkHttpClient every time. Any kind without
 * a case throws IllegalArgumentException.
 */
package com.mirera.data.mapper;

import androidx.lifecycle.ViewModelStore;

import com.mirera.data.remote.config.RemoteConfigManager;
import com.mirera.vgep.fragment.speedtest.start.SpeedTestGoFragmentViewModel;
import com.google.firebase.firestore.FirebaseFirestore;

import kotlin.Unit;

import kotlin.random.Random;

import kotlin.jvm.functions.Function0;

import okhttp3.OkHttpClient;

public final class DataMapper implements Function0 {
    /**
     * Selects the case in invoke; it is set once in the constructor and never changed.
     */
    public final int index;

    public DataMapper(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 1:
                return RemoteConfigManager.createRemoteConfig();
            case 5:
                return SpeedTestGoFragmentViewModel.downloadInitializer();
            case 6:
                return SpeedTestGoFragmentViewModel.uploadInitializer();
            case 7:
                return SpeedTestGoFragmentViewModel.pingInitializer();
            case 8:
                // nextInt(2147418112) gives 0 to 2147418111, and adding 65536 shifts that to 65536
                // through 2147483647 (Integer.MAX_VALUE). The sum cannot overflow, and values
                // below 65536 never appear.
                return Random.Default.nextInt(2147418112) + 65536;
            case 9:
            case 25:
                // Empty callbacks (kind 25: the web view client's page started/finished).
                return Unit.INSTANCE;
            case 10:
                return Boolean.TRUE;
            case 13:
                return FirebaseFirestore.getInstance();
            case 16:
                return new ViewModelStore();
            case 18:
                return new OkHttpClient();
            default:
                // Kinds on library internals (root-shell and SQLite reflection, JSON element
                // descriptors, credential initializers) and on members absent here are not kept.
                throw new IllegalArgumentException("Unknown DataMapper kind " + this.index);
        }
    }
}
