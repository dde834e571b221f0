package com.mirera.data.mapper;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;

import androidx.lifecycle.ViewModelStore;

import com.mirera.data.remote.config.RemoteConfigManager;
import com.mirera.vgep.fragment.referral.ReferralDashboardFragment;
import com.mirera.vgep.fragment.settings.ProfileFragment;
import com.mirera.vgep.fragment.speedtest.start.SpeedTestGoFragmentViewModel;
import com.google.firebase.firestore.FirebaseFirestore;

import kotlin.Lazy;
import kotlin.Unit;

import async.AdLoadError;
import async.SessionStore;

import service.AiVpnTimerServiceHelper;

import sqlite.LazyHolder;

import json.ActivityComponentImpl;
import json.BillingManager;
import json.DialogShowListener;
import app.json.JsonNullSerializer;
import json.StatsViewModel;

import kotlin.random.Random;

import app.vpn.CustomWebViewClient;

import version.VersionCheck;

import credentials.CredentialEntry;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import okhttp3.OkHttpClient;

import function.MapperFunction;

/**
 * One class stands in for many zero-argument suppliers; the index chosen at construction selects
 * which value invoke() returns.
 */
public final class DataMapper implements Function0 {
    public final int index;

    public DataMapper(int i) {
        this.index = i;
    }

    /**
     * This constructor ignores its argument and always selects the Unit-returning case.
     */
    public DataMapper(AdLoadError adLoadError) {
        super();
        this.index = 9;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return Converters.createGson();
            case 1:
                return RemoteConfigManager.createRemoteConfig();
            case 2:
                return ReferralDashboardFragment.ignoreDialogDismiss();
            case 3:
                return ProfileFragment.onEmptyAction();
            case 4:
                return ProfileFragment.onEmptyCallback();
            case 5:
                return SpeedTestGoFragmentViewModel.downloadInitializer();
            case 6:
                return SpeedTestGoFragmentViewModel.uploadInitializer();
            case 7:
                return SpeedTestGoFragmentViewModel.pingInitializer();
            case 8:
                // Result is always in 65536..2147483647: nextInt gives 0..2147418111, plus 65536.
                return Random.Default.nextInt(2147418112) + 65536;
            case 9:
                return Unit.INSTANCE;
            case 10:
                return Boolean.TRUE;
            case 11:
                try {
                    //noinspection JavaReflectionMemberAccess
                    Field amneziaRootShell = AiVpnTimerServiceHelper.class.getDeclaredField("amneziaRootShell");
                    amneziaRootShell.setAccessible(true);
                    return amneziaRootShell;
                } catch (NoSuchFieldException e) {
                    // A missing field is rethrown unchecked, so the caller sees the
                    // NoSuchFieldException itself.
                    throw sneakyThrow(e);
                }
            case 12:
                try {
                    //noinspection JavaReflectionMemberAccess
                    Field wireguardRootShell = AiVpnTimerServiceHelper.class.getDeclaredField("wireguardRootShell");
                    wireguardRootShell.setAccessible(true);
                    return wireguardRootShell;
                } catch (NoSuchFieldException e) {
                    throw sneakyThrow(e);
                }
            case 13:
                return FirebaseFirestore.getInstance();
            case 14:
                try {
                    // Hidden platform method; any failure to find or open it yields null instead
                    // of an exception.
                    Method getThreadSession = SQLiteDatabase.class.getDeclaredMethod("getThreadSession");
                    getThreadSession.setAccessible(true);
                    return getThreadSession;
                } catch (Throwable unused) {
                    return null;
                }
            case 15:
                try {
                    // Depends on the lazily resolved getThreadSession method; if that is null, so
                    // is this result.
                    Method threadSessionMethod = (Method) ((Lazy) LazyHolder.threadSessionMethod).getValue();
                    if (threadSessionMethod != null) {
                        Class returnType = threadSessionMethod.getReturnType();
                        if (returnType != null) {
                            // Looks up beginTransaction(int, SQLiteTransactionListener, int,
                            // CancellationSignal) on the session class; every failure yields null.
                            return returnType.getDeclaredMethod("beginTransaction", Integer.TYPE, SQLiteTransactionListener.class, Integer.TYPE, CancellationSignal.class);
                        }
                    }
                } catch (Throwable unused) {
                }
                return null;
            case 16:
                return new ViewModelStore();
            case 17:
                SessionStore store = new SessionStore(1);
                // Registers the initializer for CredentialEntry before build(); adding it later
                // would not affect the built result.
                store.addInitializer(Reflection.getOrCreateKotlinClass(CredentialEntry.class), new MapperFunction(6));
                return store.build();
            case 18:
                return new OkHttpClient();
            case 19:
                return DialogShowListener.descriptor;
            case 20:
                return JsonNullSerializer.descriptor;
            case 21:
                return ActivityComponentImpl.descriptor;
            case 22:
                return StatsViewModel.descriptor;
            case 23:
                return BillingManager.descriptor;
            case 24:
                // Version string passed to VersionCheck; changing it changes what version this
                // check reports.
                return new VersionCheck("4.2.2");
            default:
                // The value is only read; its class gets loaded as a side effect.
                int clientState = CustomWebViewClient.state;
                return Unit.INSTANCE;
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erased generic cast lets a checked exception escape without a throws clause.
        throw (T) thrown;
    }
}
