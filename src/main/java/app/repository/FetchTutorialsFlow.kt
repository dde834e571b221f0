/*
 * Defines fetchTutorials as an extension on TutorialRepositoryImpl that returns a cold flow; each
 * collection calls authApiService.getTutorials once, times the request and logs every stage. The
 * response becomes one NetworkResult: Success with the mapped tutorials, Unauthenticated for HTTP
 * 401, or Error with a user-facing message. Transport exceptions become Error with a null code,
 * and cancellation is rethrown without emitting anything.
 */
package app.repository

import android.util.Log
import com.mirera.data.remote.dto.toDomainList
import com.mirera.domain.model.Tutorial
import com.mirera.domain.model.auth.NetworkResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import logging.Logger

/**
 * Shared log tag for every Log call in this file, including the one passed to Logger.
 */
private const val TAG = "TutorialRepositoryImpl"

/**
 * Fetches tutorials from the API and emits the result.
 */
fun TutorialRepositoryImpl.fetchTutorials(): Flow<NetworkResult<List<Tutorial>>> = flow {
        // Taken before the try so each catch block can report elapsed time as well.
        val startTime = System.currentTimeMillis()
        
        try {
            Log.d(TAG, "\ud83d\ude80 STARTING API CALL: getTutorials()")
            Log.d(TAG, "Start time: ${java.util.Date(startTime)}")

            // Suspends until the call completes; any network exception it throws is sorted by the
            // catch blocks below.
            val response = authApiService.getTutorials()
            
            val duration = System.currentTimeMillis() - startTime
            Log.d(TAG, "\ud83d\udce1 API RESPONSE RECEIVED")
            Log.d(TAG, "Response code: ${response.code()}")
            Log.d(TAG, "Request duration: ${duration}ms")
            Log.d(TAG, "Is successful: ${response.isSuccessful}")

            // Retrofit reports 2xx status codes as successful, so 4xx and 5xx responses go to the
            // else branch.
            if (response.isSuccessful) {
                val body = response.body()
                
                // A 2xx reply with no body is still an Error, carrying the HTTP code; return@flow
                // leaves the builder so no Success follows.
                if (body == null) {
                    Log.e(TAG, "\u274c RESPONSE BODY IS NULL")
                    emit(NetworkResult.Error("Invalid response from server", code = response.code()))
                    return@flow
                }
                
                // Both conditions must hold, so success=false with a null error object falls
                // through and is treated as a success.
                if (!body.success && body.error != null) {
                    val errorMessage = body.error.toUserMessage()
                    Log.e(TAG, "\u274c API RETURNED SUCCESS=false")
                    Log.e(TAG, "Error code: ${body.error.code}")
                    Log.e(TAG, "Error message: ${body.error.message}")
                    
                    emit(NetworkResult.Error(errorMessage, code = response.code()))
                    return@flow
                }
                
                val tutorials = body.data?.videos.toDomainList()
                
                Log.d(TAG, "\u2705 SUCCESS: Fetched ${tutorials.size} tutorials")
                
                // Log each tutorial
                tutorials.forEachIndexed { index, tutorial ->
                    Log.d(TAG, "Tutorial $index: id=${tutorial.id}, title='${tutorial.title}', hasUrl=${tutorial.videoUrl.isNotBlank()}")
                }
                
                emit(NetworkResult.Success(tutorials))
            } else {
                // Handle HTTP error codes
                val errorMessage = when (response.code()) {
                    // A 401 gets its own Unauthenticated result rather than an Error, so
                    // collectors can tell an auth failure apart from other HTTP failures.
                    401 -> {
                        Log.w(TAG, "\u26a0\ufe0f UNAUTHORIZED: Authentication required")
                        Log.w(TAG, "Request duration: ${duration}ms")
                        emit(NetworkResult.Unauthenticated("Authentication required"))
                        return@flow
                    }
                    else -> {
                        // For any other non-2xx code, the message comes from the error response
                        // itself.
                        val errorMsg = parseErrorMessage(response)
                        Log.e(TAG, "\u274c API ERROR")
                        Log.e(TAG, "Response code: ${response.code()}")
                        Log.e(TAG, "Error message: $errorMsg")
                        Log.e(TAG, "Request duration: ${duration}ms")
                        emit(NetworkResult.Error(errorMsg, code = response.code()))
                        return@flow
                    }
                }
            }
        } catch (e: kotlinx.coroutines.CancellationException) {
            // Cancellation is rethrown instead of being reported as an error
            val duration = System.currentTimeMillis() - startTime
            // This catch sits before the generic Exception handler, which would otherwise absorb
            // cancellation as an Error.
            Log.d(TAG, "\u23f9\ufe0f Request cancelled after ${duration}ms")
            throw e
        } catch (e: java.net.UnknownHostException) {
            val duration = System.currentTimeMillis() - startTime
            Log.e(TAG, "\u274c NO INTERNET CONNECTION")
            Log.e(TAG, "Failed after ${duration}ms")
            Log.e(TAG, "Host: ${e.message}")
            // UnknownHostException means the host name could not be resolved; code is null because
            // no HTTP response exists.
            emit(NetworkResult.Error("No internet connection. Please check your network.", code = null))
        } catch (e: java.net.ConnectException) {
            val duration = System.currentTimeMillis() - startTime
            Log.e(TAG, "\u274c CONNECTION FAILED")
            Log.e(TAG, "Failed after ${duration}ms")
            Log.e(TAG, "Details: ${e.message}")
            // The server could not be reached, so again there is no status code to report.
            emit(NetworkResult.Error("Unable to connect to server. Please try again.", code = null))
        } catch (e: java.net.SocketTimeoutException) {
            val duration = System.currentTimeMillis() - startTime
            Log.e(TAG, "\u23f1\ufe0f CONNECTION TIMEOUT")
            Log.e(TAG, "Timed out after ${duration}ms")
            Log.e(TAG, "This means the API took longer than the configured timeout to respond")
            Log.e(TAG, "Details: ${e.message}")
            // Raised when the client's configured timeout expires before a response arrives.
            emit(NetworkResult.Error("Connection timed out. Please try again.", code = null))
        } catch (e: Exception) {
            val duration = System.currentTimeMillis() - startTime
            Log.e(TAG, "\u274c UNEXPECTED ERROR after ${duration}ms")
            Log.e(TAG, "Exception type: ${e.javaClass.simpleName}")
            // e.message may be null and is passed through to Logger as it is.
            Logger.logWithPrefix("Message: ", e.message, TAG)
            Log.e(TAG, "Stack trace:", e)
            // Catch-all for every other exception, which gets a generic message and a null code.
            emit(NetworkResult.Error("Something went wrong. Please try again.", code = null))
        }
    }
