package app.repository

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Passes the results of the wrapped call on to [delegate], mapping successful bodies with the call's mapper.
 */
class MappingCallback(private val call: MappedCall, private val delegate: Callback<Any>) : Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        // The wrapping call is passed on, not the inner one, so the delegate sees the call it
        // enqueued.
        delegate.onFailure(this.call, t)
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        val mapped: Response<Any> = if (response.isSuccessful && response.body() != null) {
            // The body is mapped on the thread that delivers the callback, before the delegate
            // runs.
            Response.success(this.call.mapper(response.body()!!), response.raw())
        } else if (response.isSuccessful) {
            response
        } else {
            Response.error(response.errorBody()!!, response.raw())
        }
        delegate.onResponse(this.call, mapped)
    }
}
