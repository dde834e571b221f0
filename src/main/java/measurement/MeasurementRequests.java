/*
 * Static factories that return Android ad services builders for web source registration, web
 * trigger registration and topics requests, plus empty static methods that do nothing.
 */
package measurement;

import android.adservices.measurement.WebSourceParams;
import android.adservices.measurement.WebSourceRegistrationRequest;
import android.adservices.measurement.WebTriggerParams;
import android.adservices.measurement.WebTriggerRegistrationRequest;
import android.adservices.topics.GetTopicsRequest;
import android.net.Uri;

import java.util.ArrayList;

public abstract class MeasurementRequests {
  /**
   * Passes the list and URI straight to the platform builder constructor; any validation is done
   * by the builder.
   */
  public static WebSourceRegistrationRequest.Builder newWebSourceRequestBuilder(
      ArrayList<WebSourceParams> webSourceParams, Uri uri) {
    return new WebSourceRegistrationRequest.Builder(webSourceParams, uri);
  }

  public static WebTriggerRegistrationRequest.Builder newWebTriggerRequestBuilder(
      ArrayList<WebTriggerParams> triggerParamsList, Uri webDestination) {
    return new WebTriggerRegistrationRequest.Builder(triggerParamsList, webDestination);
  }

  /**
   * Returns a builder with default settings; options are set on it before build().
   */
  public static GetTopicsRequest.Builder newTopicsRequestBuilder() {
    return new GetTopicsRequest.Builder();
  }

  // Intentionally empty.
  public static void noOp() {}

  /**
   * Has no body, like noOp.
   */
  public static void doNothing() {}

  public static void ignore() {}

  public static void skip() {}
}
