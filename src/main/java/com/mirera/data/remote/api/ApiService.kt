/*
 * Declares the Retrofit endpoints for client registration, server lists and metrics, proxy start
 * and browser-extension device access. Methods with an @Url parameter call whatever absolute URL
 * is passed, and the others resolve their path against the Retrofit base URL. Call results do
 * nothing until executed or enqueued, while suspend methods return a Response holding any HTTP
 * status.
 */
package com.mirera.data.remote.api

import com.mirera.data.remote.dto.ChromeExtensionAccessRequest
import com.mirera.data.remote.dto.ChromeExtensionResponse
import com.mirera.data.remote.dto.ClientRequest
import com.mirera.data.remote.dto.ClientResponse
import com.mirera.data.remote.dto.HysteriaClientConfigResponseDto
import com.mirera.data.remote.dto.HysteriaClientRequest
import com.mirera.data.remote.dto.LinkedDevicesResponse
import com.mirera.data.remote.dto.ServerResponse
import com.mirera.domain.model.ServerDetailsResponse
import com.mirera.domain.model.ServerStrengthResponse
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface ApiService {
    @POST
    fun registerClient(
        @Url urls: String,
        @Body request: ClientRequest,
    ): Call<ClientResponse>


    @POST
    fun registerHysteriaClient(
        @Url urls: String,
        @Body request: HysteriaClientRequest,
    ): Call<HysteriaClientConfigResponseDto>

    /**
     * Called without an argument, this fetches the fixed default server-list URL.
     */
    @GET
    suspend fun getServers(
        @Url urls: String? = "https://servers.example",
    ): Response<List<ServerResponse>>
    @GET
    suspend fun getServerStrengthMetrics(
        @Url urls: String
    ): Response<ServerStrengthResponse>


    @POST("extention/payment-status")
    suspend fun  validateChromeExtensionAccess(
        @Body request: ChromeExtensionAccessRequest
    ): Response<ChromeExtensionResponse>

    /**
     * With a leading slash, Retrofit resolves this path from the host root and drops any path
     * segment of the base URL, unlike payment-status above.
     */
    @GET("/extention/linked-devices/{deviceId}")
    suspend fun getLinkedDevices(
        @retrofit2.http.Path("deviceId") deviceId: String
    ): Response<LinkedDevicesResponse>

    @POST("/extention/linked-devices/{UUID}/delete")
    suspend fun deleteLinkedDevice(
        @retrofit2.http.Path("UUID") uuid: String
    ): Response<Unit>

    /**
     * The accept header defaults to any media type unless the caller overrides it.
     */
    @POST
    fun startProxy(@Url urls: String, @retrofit2.http.Header("accept") accept:String="*/*"): Call<ServerDetailsResponse>
}
