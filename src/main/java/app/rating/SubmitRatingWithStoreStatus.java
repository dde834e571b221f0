/*
 * Coroutine block that logs one inapp_rating_submitted analytics event in the UI interaction
 * category. The event carries the rating, the feedback text and a caller-supplied store success
 * flag. It matches SubmitRatingEvent except that the flag comes from the constructor.
 */
package app.rating;

import android.os.Bundle;

import com.mirera.domain.model.EventCategory;

import scope.CoroutineScope;

import kotlin.Unit;
import app.analytics.AnalyticsTracker;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import lambdas.SuspendLambda;

import kotlin.jvm.functions.Function2;
public final class SubmitRatingWithStoreStatus extends SuspendLambda implements Function2 {

    public final InAppRatingManager tracker;
    public final String feedback;
    public final int rating;
    public final boolean storeSuccess;

    public SubmitRatingWithStoreStatus(InAppRatingManager tracker, int rating, String feedback, boolean storeSuccess, Continuation continuation) {
        super(2, continuation);
        this.tracker = tracker;
        this.rating = rating;
        this.feedback = feedback;
        this.storeSuccess = storeSuccess;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The copy keeps all four captured values; only the continuation changes.
        return new SubmitRatingWithStoreStatus(tracker, this.rating, this.feedback, this.storeSuccess, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // The first argument is cast to CoroutineScope before being passed on, so a value that is
        // not a scope throws ClassCastException here even though create ignores it.
        return ((SubmitRatingWithStoreStatus)this.create((CoroutineScope)obj, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object source) {
        CoroutineSingletons state = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.f_2.throwIfFailure(source);
        AnalyticsTracker analytics = this.tracker.analytics;
        Bundle bundle = new Bundle();
        bundle.putInt("rating_value", this.rating);
        bundle.putString("feedback_text", this.feedback);
        // This is the same key the other variant fills with false, so both events share one set of
        // fields.
        bundle.putBoolean("firebase_store_success", this.storeSuccess);
        analytics.track("inapp_rating_submitted", bundle, EventCategory.UI_INTERACTION);
        return Unit.INSTANCE;
    }
}
