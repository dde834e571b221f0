/*
 * Fetches the device's advertising ID info from Google Play services in a coroutine, using the
 * activity's application context. invoke builds a fresh instance through create for each call and
 * returns whatever invokeSuspend yields, the AdvertisingIdClient.Info, rather than Unit.
 */
package app.ui.handlers;

import com.mirera.vgep.activity.AdMobTestActivity;
import com.bumptech.glide.f_2;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class AdvertisingIdLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AdMobTestActivity activity;

    public AdvertisingIdLoader(AdMobTestActivity adMobTestActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = adMobTestActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AdvertisingIdLoader(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AdvertisingIdLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            // The resumed value is handed to f_2.throwIfFailure before the blocking Play services
            // call is made.
            f_2.throwIfFailure(obj);
            return AdvertisingIdClient.getAdvertisingIdInfo(this.activity.getApplicationContext());
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Checked exceptions from getAdvertisingIdInfo, such as an IOException, leave unchanged: the
     * generic cast is erased, so the original Throwable is thrown and no RuntimeException is ever
     * returned.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable exception) throws T {
        throw (T) exception;
    }
}
