/*
 * Declares the billing client's operations as abstract methods: connecting and disconnecting, a
 * readiness check, product queries, the purchase flow, and acknowledging and consuming purchases.
 */
package billing;

import android.app.Activity;

public abstract class BillingClientBase {

  public abstract void querySkuDetailsAsync(TunnelStateChange params,
      AnalyticsLogger listener);

  public abstract void endConnection();

  public abstract boolean isReady();

  public abstract BillingResult launchBillingFlow(Activity activity,
      com.google.firebase.messaging.o_2 params);

  public abstract void acknowledgePurchase(requests.UpdateListTransform acknowledgePurchaseParams,
      ProductDetailsListener acknowledgePurchaseResponseListener);

  public abstract void consumeAsync(AccountIdentifiers consumeParams,
      ActivityComponentImpl listener);

  public abstract void startConnection(BillingSetupListener billingClientStateListener);

}
