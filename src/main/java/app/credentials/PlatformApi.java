/*
 * Static helpers that each make one Android platform call on objects the caller passes in. They
 * build a measurement deletion request, allow background activity starts from pending intents,
 * turn on identity sharing for broadcasts, register a measurement attribution source, derive a
 * device-bound Context, send a broadcast with an options Bundle and attach a Context to an
 * AudioTrack builder. Each helper keeps no state and passes its arguments straight through.
 */
package app.credentials;

import android.adservices.measurement.DeletionRequest;
import android.adservices.measurement.MeasurementManager;
import android.app.ActivityOptions;
import android.app.BroadcastOptions;
import android.content.Context;
import android.content.Intent;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Bundle;
import android.os.OutcomeReceiver;

import java.util.concurrent.Executor;

public abstract class PlatformApi {
  public static DeletionRequest.Builder createDeletionRequestBuilder() {
    return new DeletionRequest.Builder();
  }

  public static ActivityOptions allowBackgroundActivityStart(
      ActivityOptions activityOptions) {
    // Returns the same ActivityOptions with the pending-intent background-start mode set to
    // allowed, so the call can be chained.
    return activityOptions.setPendingIntentBackgroundActivityStartMode(
        ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED);
  }

  public static BroadcastOptions enableShareIdentity(BroadcastOptions broadcastOptions) {
    // Returns the same BroadcastOptions with sender identity sharing turned on.
    return broadcastOptions.setShareIdentityEnabled(true);
  }

  public static void registerSource(
      MeasurementManager measurementManager,
      Uri attributionSource,
      Executor executor,
      OutcomeReceiver callback) {
    // Passing null as the input event registers the source without a click InputEvent; the outcome
    // arrives on the callback through the given executor.
    measurementManager.registerSource(attributionSource, /* inputEvent= */ null, executor, callback);
  }

  public static Context deviceContext(int deviceId,
                                      Context context) {
    // Returns a new Context bound to the given device id; the Context passed in is left as it is.
    return context.createDeviceContext(deviceId);
  }

  public static void sendBroadcastWithOptions(Context context,
                                              Intent intent, Bundle bundle) {
    // A null receiver permission means no permission is required to receive the broadcast; the
    // Bundle is passed as the broadcast options.
    context.sendBroadcast(intent, null, bundle);
  }


  public static void setAudioContext(AudioTrack.Builder builder, Context context) {
    builder.setContext(context);
  }
}
