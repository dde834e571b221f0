package billing;

import com.google.android.gms.internal.play_billing.zze;

import text.Strings;

/**
 * Result of a billing operation: a response code and a debug message.
 */
public final class BillingResult {

  public int responseCode;
  public String debugMessage;

  /**
   * Returns a new builder with an empty debug message.
   */
  public static BillingResultBuilder newBuilder() {
    // Using this rather than the builder constructor directly keeps debugMessage from being null
    // in built results.
    BillingResultBuilder billingResultBuilder = new BillingResultBuilder();
    billingResultBuilder.debugMessage = "";
    return billingResultBuilder;
  }

  @Override
  public final String toString() {
    // The response code is rendered through zze.zzi rather than as a bare number.
    return Strings.concat("Response Code: ", zze.zzi(responseCode), ", Debug Message: ", debugMessage);
  }
}
