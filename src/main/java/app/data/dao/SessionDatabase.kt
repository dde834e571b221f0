package app.data.dao

import com.mirera.data.mapper.Converters
import kotlin.coroutines.Continuation
import lambdas.QueryBlock

/**
 * Holds the database handle, the shared converters and the insert adapter for sessions.
 */
public class SessionDatabase(
    __db: i4.y_2
) {
    public val converters: Converters = Converters()

    public val __db: i4.y_2

    public val __insertAdapterOfSessionEntity: DaoAdapter

    init {
        this.__db = `__db`
        this.__insertAdapterOfSessionEntity = DaoAdapter(this, 2)
    }

    /**
     * Runs QueryBlock 22 with the given value through the database handle and suspends on the
     * continuation.
     */
    public fun runInTransaction(value: String, continuation: Continuation<*>): Any? {
        val block = QueryBlock(22, value, this)
        return com.bumptech.glide.e_2.n0(__db, continuation, block, true, false)
    }
}
