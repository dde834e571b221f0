/*
 * Turns failed tutorial API responses and tutorial error objects into text shown to the user.
 * parseErrorMessage reads a Retrofit error body as JSON, and toUserMessage picks text by error
 * code. Both fall back to a generic message and never throw.
 */
package app.repository

import android.util.Log

import com.mirera.data.remote.api.AuthApiService
import com.mirera.data.remote.dto.TutorialsError

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Response

class TutorialRepositoryImpl(internal val authApiService: AuthApiService) {
    internal fun parseErrorMessage(response: Response<*>): String {
        return try {
            // string() consumes the body, so it can be read only once per response.
            val errorBody = response.errorBody()?.string()
            // With no body, the HTTP reason phrase is used; an empty phrase gives the generic
            // text.
            if (errorBody.isNullOrBlank()) {
                response.message().takeIf { it.isNotBlank() } ?: "An error occurred"
            } else {
                val errorJson = JSONObject(errorBody)
                when {
                    errorJson.has("message") -> {
                        val message = errorJson.get("message")
                        // An array message yields only its first element, so ["a","b"] gives "a";
                        // an empty array gives the generic text.
                        when (message) {
                            is JSONArray -> message.optString(0, "An error occurred")
                            else -> message.toString()
                        }
                    }
                    errorJson.has("error") -> errorJson.getString("error")
                    else -> "An error occurred"
                }
            }
        } catch (e: Exception) {
            // Reached for malformed JSON, such as a non-JSON error page, which JSONObject rejects
            // by throwing.
            Log.w("TutorialRepositoryImpl", "Failed to parse error response", e)
            "An error occurred"
        }
    }


    /**
     * Only RATE_LIMIT_EXCEEDED ignores the server's message. Every other code prefers message and
     * uses the canned text only when message is null.
     */
    internal fun TutorialsError.toUserMessage(): String {
        return when (code) {
            "SERVER_ERROR" -> message ?: "Server error. Please try again later."
            "NETWORK_ERROR" -> message ?: "Network error. Please check your connection."
            "INVALID_REQUEST" -> message ?: "Invalid request. Please try again."
            "RATE_LIMIT_EXCEEDED" -> "Too many requests. Please try again later."
            "TUTORIAL_VIDEOS_NOT_FOUND" -> message ?: "No tutorials available at this time."
            "API_ERROR" -> message ?: "An error occurred. Please try again."
            else -> message ?: "An error occurred. Please try again."
        }
    }
}
