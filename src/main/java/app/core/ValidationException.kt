package app.core

import com.google.android.gms.common.internal.Preconditions

/**
 * The two message constructors reject an empty message through Preconditions.checkNotEmpty before
 * the exception is built.
 */
abstract class ValidationException : Exception {
    /**
     * Creates an exception with the specified detail message.
     *
     * @param message The detail message. It must not be empty.
     */
    constructor(message: String) : super(checkMessage(message))

    /**
     * Creates an exception with the specified detail message and cause.
     *
     * @param message The detail message. It must not be empty.
     * @param cause The cause. A null value indicates that the cause is nonexistent or unknown.
     */
    constructor(message: String, cause: Throwable?) : super(checkMessage(message), cause)

    /**
     * @param reason The detail message for this exception.
     * @param type Not stored.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(reason: CharSequence?, type: String) : super(reason?.toString())

    /**
     * Neither this constructor nor the CharSequence one checks anything, so the message may be
     * null or empty here.
     */
    constructor() : super()

    companion object {
        private fun checkMessage(message: String): String {
            Preconditions.checkNotEmpty(message, "Detail message must not be empty")
            return message
        }
    }
}
