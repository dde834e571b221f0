/*
 * Coroutine block that reports a submitted in-app rating through the manager's analytics tracker.
 * It packs the rating value and feedback text into a Bundle and tracks one inapp_rating_submitted
 * event in the UI interaction category.
 */
package app.rating;

import android.os.Bundle;

import com.mirera.domain.model.EventCategory;

import kotlin.Unit;
import app.analytics.AnalyticsTracker;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import lambdas.SuspendLambda;

import kotlin.jvm.functions.Function2;
public final class SubmitRatingEvent extends SuspendLambda implements Function2 {

    public final InAppRatingManager tracker;
    public final String feedback;
    public final int rating;

    public SubmitRatingEvent(InAppRatingManager tracker, int rating, String feedback, Continuation continuation) {
        super(2, continuation);
        this.tracker = tracker;
        this.rating = rating;
        this.feedback = feedback;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // A fresh copy keeps the manager, rating and feedback for the new continuation; the value
        // passed in is ignored.
        SubmitRatingEvent event = new SubmitRatingEvent(tracker, this.rating, this.feedback, continuation);
        return event;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((SubmitRatingEvent)this.create(value, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object source) {
        CoroutineSingletons state = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.f_2.throwIfFailure(source);
        AnalyticsTracker analytics = this.tracker.analytics;
        Bundle bundle = new Bundle();
        bundle.putInt("rating_value", this.rating);
        // The feedback text is stored as given, with no null or empty check.
        bundle.putString("feedback_text", this.feedback);
        // This variant records the store result as false unconditionally;
        // SubmitRatingWithStoreStatus sends the same event with a caller-supplied flag.
        bundle.putBoolean("firebase_store_success", false);
        analytics.track("inapp_rating_submitted", bundle, EventCategory.UI_INTERACTION);
        return Unit.INSTANCE;
    }
}
