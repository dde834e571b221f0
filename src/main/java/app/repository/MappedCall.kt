/*
 * Wraps a Retrofit call so each successful, non-null body passes through mapper, while cancel,
 * state, request and timeout go straight to the wrapped call; enqueue defers the same mapping to
 * MappingCallback.
 */
package app.repository

import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException

/**
 * Retrofit call that wraps [originalCall] and maps each successful response body with [mapper].
 */
class MappedCall(private val originalCall: Call<Any>, val mapper: (Any) -> Any) : Call<Any> {
    /**
     * Clones the wrapped call, since an executed call cannot run again, keeping the same mapper.
     */
    override fun clone(): Call<Any> = MappedCall(originalCall.clone(), mapper)

    override fun cancel() {
        originalCall.cancel()
    }

    override fun enqueue(callback: Callback<Any>) {
        originalCall.enqueue(MappingCallback(this, callback))}

    @Throws(IOException::class)
    override fun execute(): Response<Any> {
        val response = originalCall.execute()
        return if (response.isSuccessful && response.body() != null) {
            val mapped = mapper(response.body()!!)
            Response.success(mapped, response.raw())
        } else if (response.isSuccessful) {
            response
        } else {
            Response.error(response.errorBody()!!, response.raw())
        }
    }

    override fun isCanceled(): Boolean = originalCall.isCanceled

    override fun isExecuted(): Boolean = originalCall.isExecuted

    override fun request(): Request = originalCall.request()

    override fun timeout(): Timeout = originalCall.timeout()
}
