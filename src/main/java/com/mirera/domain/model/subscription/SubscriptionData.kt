/*
 * Holds a subscription status and payment-setup response that Gson fills from JSON. Several values
 * are declared twice, once under a snake_case key and once under a camelCase key, so whichever key
 * the response uses fills only its own property and the twin stays null.
 */
package com.mirera.domain.model.subscription

import com.google.gson.annotations.SerializedName

/**
 * Nothing here merges a pair, so callers must check both, e.g. customerIdSnake and customerId;
 * ephemeralKeySecret has only a snake_case key.
 */
data class SubscriptionData(
    val subscription: Subscription? = null,
    @SerializedName("is_active")
    val isActive: Boolean? = null,
    @SerializedName("days_remaining")
    val daysRemaining: Int? = null,
    @SerializedName("setup_intent")
    val setupIntent: String? = null,
    @SerializedName("setup_intent_client_secret")
    val setupIntentClientSecretSnake: String? = null,
    @SerializedName("setupIntentClientSecret")
    val setupIntentClientSecret: String? = null,
    @SerializedName("ephemeral_key")
    val ephemeralKeySnake: String? = null,
    @SerializedName("ephemeralKey")
    val ephemeralKey: String? = null,
    @SerializedName("ephemeral_key_secret")
    val ephemeralKeySecret: String? = null,
    @SerializedName("customer_id")
    val customerIdSnake: String? = null,
    @SerializedName("customerId")
    val customerId: String? = null,
    @SerializedName("publishable_key")
    val publishableKeySnake: String? = null,
    @SerializedName("publishableKey")
    val publishableKey: String? = null
)
