package billing;

/**
 * Receives the outcome of starting a billing connection and later loss of it.
 */
public interface BillingSetupListener {

  /**
   * Called to notify that setup is complete.
   *
   * @param billingResult The {@link BillingResult} of the setup completed.
   */
  void onBillingSetupFinished(BillingResult billingResult);

  /**
   * Called to notify that connection to billing service was lost.
   */
  void onBillingServiceDisconnected();
}
