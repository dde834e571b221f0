/*
 * Wraps a suspend Retrofit call and turns its outcome into a NetworkResult: Success with the body,
 * Unauthenticated for HTTP 401, or Error for everything else. For failed responses, the message
 * comes from the JSON error body: its "message" field (the first element if it is an array), else
 * its "error" field, else the HTTP status message. Thrown exceptions become Error too, and a
 * ConnectException gets a fixed connectivity message. Each message is passed through log before it
 * is returned.
 */
package com.mirera.domain.model.auth

import android.util.Log
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Response
import java.net.ConnectException

abstract class BaseApiResponse {

    /**
     * The code defaults to 0, so errors built without a response, such as connection failures,
     * report code 0.
     */
    private fun <T> error(message: String, code: Int? = 0): NetworkResult<T> {
        Log.d("API RESPONSE", "$code \n $message")
        return NetworkResult.Error(message = log(message), code = code)
    }

    private fun <T> getErrorMsgFromResponse(response: Response<T>): NetworkResult<T> {
        // A body that is not valid JSON makes the JSONObject constructor throw. For 4xx codes this
        // reaches the outer catch in safeApiCall; for 5xx codes it is caught at the call site.
        val jsonObject = JSONObject(response.errorBody()?.string())
        if (!jsonObject.isNull("message")) {
            when (val o = jsonObject.get("message")) {
                is JSONArray -> {
                    // An empty array falls back to reading the whole "message" value as a string.
                    return if (o.length() > 0)
                        error(log(o.getString(0)), response.code())
                    else
                        error(
                            log(jsonObject.getString("message")),
                            code = response.code()
                        )
                }
                else -> return error(
                    log(jsonObject.getString("message")),
                    code = response.code()
                )
            }
        }
        if (!jsonObject.isNull("error")) {
            return error(log(jsonObject.getString("error")), code = response.code())
        }
        return error(log(response.message()), response.code())
    }

    suspend fun <T> safeApiCall(call: suspend () -> Response<T>): NetworkResult<T> =
        try {
            val request = call()
            if (request.isSuccessful) {
                // A 2xx response with no body becomes an Error, e.g. 204 gives "204 Api calling
                // failed: No Content".
                request.body()?.let {
                    NetworkResult.Success(it)
                }
                    ?: run {
                        log(request.code().toString() + " " + request.message())
                        error<T>(
                            message = "${request.code()} " + "Api calling failed: " + request.message(),
                            code = request.code()
                        )
                    }
            } else
                when (request.code()) {
                    // 401 is matched before the 400..499 range, so it never reaches
                    // getErrorMsgFromResponse.
                    401 -> {
                        // An unreadable body becomes an empty object, so the default credentials
                        // message is used instead of a thrown error.
                        val jsonObject = try {
                            JSONObject(request.errorBody()?.string())
                        } catch (e: Exception) {
                            JSONObject()
                        }
                        if (!jsonObject.isNull("message")) {
                            when (val o = jsonObject.get("message")) {
                                is JSONArray -> NetworkResult.Unauthenticated(
                                    if (o.length() > 0) (log(o.getString(0))) else (log(
                                        jsonObject.getString("message")
                                    ))
                                )
                                else -> NetworkResult.Unauthenticated(
                                    log(jsonObject.getString("message"))
                                )
                            }
                        } else
                            NetworkResult.Unauthenticated(log("Invalid or Expired User credentials."))
                    }
                    in (400..499) -> {
                        getErrorMsgFromResponse(request)
                    }
                    else -> if (request.code() < 500) error(
                        message = log(request.message()), code = request.code()
                    ) else try {
                        // Server errors: try to read the error body, fall back to the status message
                        getErrorMsgFromResponse(request)
                    } catch (e: Exception) {
                        error(message = log(request.message()), code = request.code())
                    }
                }
        } catch (e: ConnectException) {
            error(message = "Please make sure you have an active internet connection")
        } catch (e: Exception) {
            // Some exceptions have no message, so their toString is used.
            val errorMessage = e.message ?: e.toString()
            log(errorMessage)
            error(errorMessage)
        }
}
