/*
 * Captures the product details and product type from a BillingFlowParamsBuilder at construction,
 * casting each to its expected type.
 */
package billing;

import app.query.BillingFlowParamsBuilder;

public final class ProductInfo {

  public final ProductDetails productDetails;
  public final String productType;

  public ProductInfo(BillingFlowParamsBuilder billingFlowParamsBuilder) {
    productDetails = (ProductDetails) billingFlowParamsBuilder.productDetails;
    productType = (String) billingFlowParamsBuilder.productType;
  }
}
