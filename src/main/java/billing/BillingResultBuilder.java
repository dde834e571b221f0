/*
 * Holds a response code and debug message and copies both into a new BillingResult on each build
 * call.
 */
package billing;

/**
 * Builds a {@link BillingResult}.
 */
public final class BillingResultBuilder {
  public int responseCode;
  public String debugMessage;

  public BillingResult build() {
    BillingResult result = new BillingResult();
    result.responseCode = this.responseCode;
    result.debugMessage = this.debugMessage;
    return result;
  }
}
