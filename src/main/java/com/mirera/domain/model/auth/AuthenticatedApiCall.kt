/*
 * Turns Retrofit responses and thrown exceptions into NetworkResult values. Subclasses supply the
 * stored access token and a refresh routine. executeAuthenticatedCall uses them to retry once
 * after a 401, while safeApiCall sends a single request with no token handling. Non-401 responses
 * go through handleResponse, which hands 4xx bodies to getErrorMsgFromResponse; 401 bodies go to
 * handleUnauthorized, and exceptions go to handleNetworkExceptions, which rethrows cancellation.
 * Error bodies are parsed as JSON, preferring the first entry of a "message" array, then a plain
 * "message" value.
 */
package com.mirera.domain.model.auth

import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Response
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException

abstract class AuthenticatedApiCall {
    /**
     * Supplies the token for the first attempt when the caller passes none; if it returns null,
     * action receives null.
     */
    abstract fun getCurrentAccessToken(): String?
    abstract suspend fun refreshTokenAndGetNewAccessToken(): String?

    private fun <T> handleResponse(response: Response<T>): NetworkResult<T> {
        // Maps a non-401 response; any exception while building the result, such as invalid JSON
        // in a 4xx error body, yields the generic error without a status code.
        return try {
            when {
                // A 2xx with a null body, e.g. a 204, is still reported as an Error.
                response.isSuccessful -> {
                    response.body()?.let { body -> NetworkResult.Success(body) }
                        ?: NetworkResult.Error("Response successful but body is null")
                }

                // This range covers 401 too, but both callers route 401 to handleUnauthorized
                // before this point.
                response.code() in 400..499 -> {
                    getErrorMsgFromResponse(response)
                }

                // Server errors and, in the next branch, any remaining codes such as 3xx share the
                // generic message but keep the status code.
                response.code() >= 500 -> {
                    NetworkResult.Error(
                        "We’re having trouble completing your request right now. Please try again later.",
                        code = response.code()
                    )
                }

                else -> NetworkResult.Error(
                    message = "We’re having trouble completing your request right now. Please try again later.",
                    code = response.code()
                )
            }
        } catch (e: Exception) {
            NetworkResult.Error("We’re having trouble completing your request right now. Please try again later.")
        }
    }

    /**
     * A null error body parses as "{}" and falls to the default credentials message; any read or
     * parse failure yields "Authentication failed".
     */
    private fun <T> handleUnauthorized(response: Response<T>): NetworkResult<T> {
        return try {
            // string() consumes the body stream, so a response's error body can be read here only
            // once.
            val responseObject = JSONObject(response.errorBody()?.string() ?: "{}")

            when {
                !responseObject.isNull("message") -> {
                    when (val msgObj = responseObject.get("message")) {
                        is JSONArray -> {
                            // For a body like {"message":["Token expired","x"]} the result carries
                            // "Token expired".
                            if (msgObj.length() > 0) {
                                NetworkResult.Unauthenticated(
                                    msgObj.getString(0)
                                )
                            } else {
                                // Empty message array
                                NetworkResult.Unauthenticated(
                                    responseObject.getString("message")
                                )
                            }
                        }
                        else -> {
                            // Simple message field
                            NetworkResult.Unauthenticated(
                                responseObject.getString("message")
                            )
                        }
                    }
                }
                else -> {
                    // No message field in the error body
                    NetworkResult.Unauthenticated(
                       "Invalid or Expired User credentials."
                    )
                }
            }
        } catch (e: Exception) {
            // Reading or parsing the error body failed
            NetworkResult.Unauthenticated("Authentication failed")
        }
    }

    /**
     * There is no try here, so malformed JSON throws to handleResponse's catch. Lookup order is
     * "message", then "error", then the HTTP reason phrase, and every result carries the status
     * code.
     */
    private fun <T> getErrorMsgFromResponse(response: Response<T>): NetworkResult.Error<T> {
        val responseObject = JSONObject(response.errorBody()?.string() ?: "{}")
        return when {
            // Try to extract from "message" field
            !responseObject.isNull("message") -> {
                when (val msgObj = responseObject.get("message")) {
                    is JSONArray -> {
                        if (msgObj.length() > 0) {
                            NetworkResult.Error(
                                msgObj.getString(0),
                                code = response.code()
                            )
                        } else {
                            // Empty message array
                            NetworkResult.Error(
                                responseObject.getString("message"),
                                code = response.code()
                            )
                        }
                    }
                    else -> {
                        // Simple message field
                        NetworkResult.Error(
                            responseObject.getString("message"),
                            code = response.code()
                        )
                    }
                }
            }
            // For example, {"error":"Bad input"} with status 422 gives Error("Bad input", code =
            // 422).
            !responseObject.isNull("error") -> NetworkResult.Error(responseObject.getString("error"), code = response.code())
            else -> NetworkResult.Error(response.message(), code = response.code())
        }
    }

    /**
     * Runs [action] with [givenToken], or with the stored token when none is given; after a 401
     * the retry gets the refreshed token.
     */
    suspend fun <T> executeAuthenticatedCall(
        givenToken: String? = null,
        action: suspend (String?) -> Response<T>
    ): NetworkResult<T> {
        // Exceptions from reading the token, from either request or from the refresh are all
        // mapped by handleNetworkExceptions.
        return try {
            // An explicit givenToken skips getCurrentAccessToken; the retry always uses the
            // refreshed token instead.
            val initialToken = givenToken ?: getCurrentAccessToken()
            val firstResponse = action.invoke(initialToken)
            if (firstResponse.code() != 401) {
                handleResponse(firstResponse)
            } else {
                // Only one refresh and one retry happen per call; a second 401 is reported, not
                // refreshed again.
                val newToken = refreshTokenAndGetNewAccessToken()
                if (newToken != null) {
                    val retryResponse = action.invoke(newToken)
                    if (retryResponse.isSuccessful) {
                        // A successful retry with a null body becomes Unauthenticated with the
                        // default credentials message, because a successful response has no error
                        // body to parse.
                        retryResponse.body()?.let { NetworkResult.Success(it) }
                            ?: handleUnauthorized(retryResponse)
                    } else if (retryResponse.code() == 401) {
                        handleUnauthorized(retryResponse)
                    } else {
                        handleResponse(retryResponse)
                    }
                } else {
                    // Without a new token, the original 401 body is reported; it has not been read
                    // before this point.
                    handleUnauthorized(firstResponse)
                }
            }
        } catch (e: Exception) {
            handleNetworkExceptions(e)
        }
    }

    suspend fun <T> safeApiCall(
        apiCall: suspend () -> Response<T>
    ): NetworkResult<T> {
        // No token required
        return try {
            val response = apiCall.invoke()
            when {
                // No refresh is attempted here, so a 401 is reported directly as Unauthenticated.
                response.code() == 401 -> {
                    handleUnauthorized(response)
                }

                else -> {
                    handleResponse(response)
                }
            }
        } catch (e: Exception) {
            handleNetworkExceptions(e)
        }
    }

    private fun <T> handleNetworkExceptions(e: Exception): NetworkResult<T> {
        // Order matters: the three connectivity exceptions are IOException subclasses, so they
        // must be matched before the general IOException branch.
        return when (e) {
            is CancellationException -> {
                // Rethrowing lets coroutine cancellation keep propagating instead of becoming an
                // Error; kotlinx's CancellationException is this same type.
                throw e
            }

            is UnknownHostException,
            is ConnectException,
            is SocketTimeoutException -> NetworkResult.Error("Internet not available. Please check your connection and try again.")

            is IOException -> NetworkResult.Error("We’re having trouble reaching the server. Please try again later.")

            is IllegalStateException -> NetworkResult.Error("Something went wrong, please try again later or contact support.")

            else -> NetworkResult.Error("We’re having trouble completing your request right now. Please try again later.")
        }
    }
}
