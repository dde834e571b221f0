/*
 * Turns a nested plan → package → price API response into one flat list of SubscriptionPlan
 * entries, one for each price whose pricingModel is exactly "licensed". It then wraps that list
 * with the response's own status, code and message. A private helper converts each price's billing
 * period into a duration string. The conversion is a pure function with no shared state and no
 * required call order.
 */
@file:JvmName("SubscriptionPlanKt")

package com.mirera.domain.model.subscription

fun SubscriptionPlanApiResponse.toSubscriptionPlansV2Response(): SubscriptionPlansV2Response {
    // A null data, packages or prices level adds an empty list instead of failing, so a response
    // without data gives zero plans. Name example: packageName "Pro" with billingPeriod "monthly"
    // gives "Pro - Monthly", and null for both gives "Plan - ". Currency is always "USD", whatever
    // the input.
    val allSubscriptionPlans = data?.flatMap { planWithPackages ->
        planWithPackages.packages?.flatMap { packageWithPrices ->
            // For each 'licensed' price in the package, create a SubscriptionPlan object.
            packageWithPrices.prices?.filter { it.pricingModel == "licensed" }?.map { price ->
                SubscriptionPlan(
                    id = price.stripePriceId, // Use stripePriceId as the unique ID for the plan
                    name = "${packageWithPrices.packageName ?: "Plan"} - ${price.billingPeriod?.replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() } ?: ""}",
                    description = planWithPackages.description ?: packageWithPrices.description, // Prefer plan description
                    price = price.price,
                    currency = "USD",
                    billingPeriod = price.billingPeriod.mapBillingPeriod(), // Map to ISO 8601 format
                    features = null,
                    appIdentifier = planWithPackages.product?.appIdentifier,
                    stripePriceId = price.stripePriceId,
                    stripeProductId = packageWithPrices.stripeProductId,
                    active = packageWithPrices.active,
                    createdAt = price.createdAt,
                    updatedAt = price.updatedAt,
                    priceId = price.id,
                    packageId = packageWithPrices.id
                )
            } ?: emptyList()
        } ?: emptyList()
    } ?: emptyList()

    // total counts only the flattened licensed-price entries, not plan groups or packages; for
    // example, one package with monthly and yearly licensed prices gives total 2.
    return SubscriptionPlansV2Response(
        status = status,
        data = SubscriptionPlansData(
            plans = allSubscriptionPlans,
            total = allSubscriptionPlans.size
        ),
        code = code,
        message = message
    )
}

// Helper function to map billing_period string to ISO 8601 duration string
private fun String?.mapBillingPeriod(): String {
    // Matching ignores case, so "Weekly" gives "P1W". Null or unlisted values such as "biweekly"
    // fall through to the else branch.
    return when (this?.lowercase()) {
        "daily" -> "P1D"
        "weekly" -> "P1W"
        "monthly" -> "P1M"
        "quarterly" -> "P3M"
        "biannually" -> "P6M"
        "yearly", "annually" -> "P1Y"
        "hourly" -> "PT1H"
        "minute" -> "PT1M"
        else -> "P1M" // Default to monthly if unknown
    }
}
