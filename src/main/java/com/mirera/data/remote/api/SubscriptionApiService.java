/*
 * Retrofit suspend declarations for subscription plans, approved subscriptions, product secrets,
 * mobile setup and cancellation. Each returns a Response, so callers check the HTTP status
 * themselves. Calls that take an Authorization header expect the token already formatted.
 */
package com.mirera.data.remote.api;

import com.mirera.domain.model.subscription.CancelSubscription;
import com.mirera.domain.model.subscription.GetApprovedSubscriptionsResponse;
import com.mirera.domain.model.subscription.MobileInitRequest;
import com.mirera.domain.model.subscription.MobileSetupRequest;
import com.mirera.domain.model.subscription.ProductSecretRequest;
import com.mirera.domain.model.subscription.ProductSecretResponse;
import com.mirera.domain.model.subscription.SubscriptionPlanApiResponse;
import com.mirera.domain.model.subscription.SubscriptionV2Response;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SubscriptionApiService {

    /**
     * Authenticates with separate secret and key headers rather than a token; null header or query
     * values are left out of the request.
     */
    @GET("api/subscription/getApprovedSubscriptions")
    Object getApprovedSubscriptions(@Query("customerId") String customerId, @Query("appIdentifier") String appIdentifier, @Header("secret") String secret, @Header("key") String key, Continuation<? super Response<GetApprovedSubscriptionsResponse>> continuation);

    /**
     * Takes no credentials; the country can be given by countryId, country_code or both, and
     * Retrofit omits any null query.
     */
    @GET("api/subscription_plan/v2/identifier")
    Object getSubscriptionPlansByIdentifierRaw(@Query("countryId") String countryId, @Query("country_code") String countryCode, @Query("identifier") String identifier, Continuation<? super Response<SubscriptionPlanApiResponse>> continuation);

    @POST("api/products/generateSecret")
    Object generateProductSecret(@Header("Authorization") String token, @Body ProductSecretRequest productSecretRequest, Continuation<? super Response<ProductSecretResponse>> continuation);

    /**
     * Returns the same SubscriptionV2Response shape as initializeMobileSubscription and differs
     * only in the request body type.
     */
    @POST("api/subscription/v2/mobile-setup")
    Object createMobileSetupIntent(@Header("Authorization") String token, @Body MobileSetupRequest mobileInitRequest, Continuation<? super Response<SubscriptionV2Response>> continuation);

    @POST("api/subscription/v2/mobile-init")
    Object initializeMobileSubscription(@Header("Authorization") String token, @Body MobileInitRequest mobileInitRequest, Continuation<? super Response<SubscriptionV2Response>> continuation);

    /**
     * The integer id goes into the path of a DELETE, and the reply is parsed as
     * CancelSubscription.
     */
    @DELETE("api/subscription/v2/{id}")
    Object cancelSubscription(@Header("Authorization") String token, @Path("id") int id, Continuation<? super Response<CancelSubscription>> continuation);

}
