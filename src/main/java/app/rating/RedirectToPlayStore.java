/*
 * Coroutine block that opens the running app's store page, with the URL built from the context's
 * package name. It first aims a VIEW intent at the store app's package. If starting that throws,
 * it logs a warning and retries the same URL with no target package, and a second failure is only
 * logged. It completes with Unit in every case, so callers never see either exception.
 */
package app.rating;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import logging.Logger;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import lambdas.SuspendLambda;

import kotlin.jvm.functions.Function2;
public final class RedirectToPlayStore extends SuspendLambda implements Function2 {

    public final InAppRatingManager tracker;
    public final Context context;

    public RedirectToPlayStore(InAppRatingManager tracker, Context context, Continuation continuation) {
        super(2, continuation);
        this.tracker = tracker;
        this.context = context;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        RedirectToPlayStore redirect = new RedirectToPlayStore(tracker, this.context, continuation);
        return redirect;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((RedirectToPlayStore)this.create(value, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object source) {
        CoroutineSingletons state = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.f_2.throwIfFailure(source);
        Context context = this.context;

        try {
            Uri storeUri = Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName());
            Intent storeIntent = new Intent("android.intent.action.VIEW", storeUri);
            // The fallback intent sets this same launch flag, so the two intents differ only in
            // the package restriction below.
            storeIntent.addFlags(268435456);
            // Restricting the package makes startActivity throw when no activity in that package
            // handles the URL, which is what routes control to the fallback.
            storeIntent.setPackage("com.android.vending");
            context.startActivity(storeIntent);
        } catch (Exception e) {
            // Only the exception message is logged, under the InAppRatingManager tag.
            Logger.warn("Error redirecting to Play Store: ", e.getMessage(), "InAppRatingManager");

            try {
                Uri fallbackUri = Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName());
                Intent fallbackIntent = new Intent("android.intent.action.VIEW", fallbackUri);
                fallbackIntent.addFlags(268435456);
                // Without setPackage, any activity that handles the web URL, such as a browser,
                // can open it.
                context.startActivity(fallbackIntent);
            } catch (Exception fallbackError) {
                Logger.warn("Fallback Play Store redirect also failed: ", fallbackError.getMessage(), "InAppRatingManager");
            }
        }
        return Unit.INSTANCE;
    }
}
