package serialization

/**
 * Exception carrying the names of the missing fields in [missingFields].
 */
class MissingFieldException(
        @JvmField val missingFields: List<String>,
        message: String?,
        cause: MissingFieldException?
) : SerializationException(message, cause)
