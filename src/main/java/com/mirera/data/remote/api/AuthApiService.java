/*
 * Retrofit declarations for the account, tutorial, user and referral endpoints. Each method takes
 * a trailing Continuation, so Kotlin callers use it as a suspend call. Each returns a Response
 * wrapper that exposes the HTTP status and error body instead of throwing on non-2xx replies.
 * Paths have no leading slash, so Retrofit resolves them against its base URL. Only the methods
 * from getCurrentUser on take a token, which is sent in the Authorization header.
 */
package com.mirera.data.remote.api;

import com.mirera.data.remote.dto.TutorialsResponse;
import com.mirera.domain.model.auth.GenericAuthResponse;
import com.mirera.domain.model.auth.LoginRequest;
import com.mirera.domain.model.auth.LoginResponse;
import com.mirera.domain.model.auth.ReferralApplyRequest;
import com.mirera.domain.model.auth.ReferralApplyResponse;
import com.mirera.domain.model.auth.ReferralProgressResponse;
import com.mirera.domain.model.auth.ReferralStatusRequest;
import com.mirera.domain.model.auth.ReferralStatusResponse;
import com.mirera.domain.model.auth.RefreshTokenRequest;
import com.mirera.domain.model.auth.RegisterRequest;
import com.mirera.domain.model.auth.RequestOtpRequest;
import com.mirera.domain.model.auth.ResetPasswordRequest;
import com.mirera.domain.model.auth.UpdateProfileRequest;
import com.mirera.domain.model.auth.UserResponse;
import com.mirera.domain.model.auth.VerifyOtpResponse;
import com.mirera.domain.model.auth.VerifyRequest;
import com.mirera.domain.model.auth.VerifyResponse;

import kotlin.coroutines.Continuation;

import okhttp3.MultipartBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AuthApiService {

    @POST("api/auth/v2/register")
    Object register(@Body RegisterRequest registerRequest, Continuation<? super Response<GenericAuthResponse>> continuation);

    @POST("api/auth/v2/verify")
    Object verifyRegistration(@Body VerifyRequest verifyRequest, Continuation<? super Response<VerifyResponse>> continuation);

    /**
     * Returns the same LoginResponse type as refreshToken and googleSignIn, so one handler can
     * process all three replies.
     */
    @POST("api/auth/v2/login")
    Object login(@Body LoginRequest loginRequest, Continuation<? super Response<LoginResponse>> continuation);

    @POST("api/auth/v2/request-otp")
    Object requestPasswordResetOtp(@Body RequestOtpRequest requestOtpRequest, Continuation<? super Response<GenericAuthResponse>> continuation);

    /**
     * Takes the same VerifyRequest body as verifyRegistration but returns VerifyOtpResponse.
     */
    @POST("api/auth/v2/verify-otp")
    Object verifyPasswordResetOtp(@Body VerifyRequest verifyOtpRequest, Continuation<? super Response<VerifyOtpResponse>> continuation);

    @POST("api/auth/v2/reset-password")
    Object resetPassword(@Body ResetPasswordRequest resetPasswordRequest, Continuation<? super Response<GenericAuthResponse>> continuation);

    @POST("api/auth/v2/refresh-token")
    Object refreshToken(@Body RefreshTokenRequest refreshTokenRequest, Continuation<? super Response<LoginResponse>> continuation);

    /**
     * Retrofit URL-encodes the email as a path segment; a null email makes Retrofit throw
     * IllegalArgumentException when it builds the request.
     */
    @GET("api/auth/v2/resend-verify-otp/{email}")
    Object resendVerificationOtp(@Path("email") String email, Continuation<? super Response<GenericAuthResponse>> continuation);

    @GET("api/tutorials")
    Object getTutorials(Continuation<? super Response<TutorialsResponse>> continuation);

    /**
     * This POST has no body: the ID token travels as a query parameter, and if idToken is null
     * Retrofit omits the parameter.
     */
    @POST("api/auth/v2/social/id-token")
    Object googleSignIn(@Query("idToken") String idToken, Continuation<? super Response<LoginResponse>> continuation);

    /**
     * The header value is sent verbatim, so any scheme prefix must already be in token; a null
     * token makes Retrofit drop the header.
     */
    @GET("api/auth/v2/me")
    Object getCurrentUser(@Header("Authorization") String token, Continuation<? super Response<UserResponse>> continuation);

    // Users Module
    @POST("api/users/v2/update-profile")
    Object updateProfile(@Header("Authorization") String token, @Body UpdateProfileRequest updateProfileRequest, Continuation<? super Response<UserResponse>> continuation);

    @Multipart
    @POST("api/users/v2/update-avatar")
    Object updateAvatar(@Header("Authorization") String token, @Part MultipartBody.Part file, Continuation<? super Response<UserResponse>> continuation);

    /**
     * The numeric id is placed in the path; unlike the other user calls, this delete sits under
     * the auth path.
     */
    @DELETE("api/auth/v2/user/{id}")
    Object deleteUser(@Header("Authorization") String token, @Path("id") int id, Continuation<? super Response<GenericAuthResponse>> continuation);

    // Referral Module
    @POST("api/referral/status")
    Object updateReferralStatus(@Header("Authorization") String token, @Body ReferralStatusRequest referralStatusRequest, Continuation<? super Response<ReferralStatusResponse>> continuation);

    @GET("api/referral/progress")
    Object getReferralProgress(@Header("Authorization") String token, Continuation<? super Response<ReferralProgressResponse>> continuation);

    @POST("api/referral/apply")
    Object applyReferralCode(@Header("Authorization") String token, @Body ReferralApplyRequest referralApplyRequest, Continuation<? super Response<ReferralApplyResponse>> continuation);

    /**
     * Takes only the token; no request body is declared.
     */
    @POST("api/referral/redeem")
    Object updateReferralRedeem(@Header("Authorization") String token, Continuation<? super Response<GenericAuthResponse>> continuation);
}
