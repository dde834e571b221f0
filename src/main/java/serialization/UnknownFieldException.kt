package serialization

/**
 * Exception for a field that is not known, given by index or by message.
 */
open class UnknownFieldException : SerializationException {
    /**
     * For example, index 3 gives "An unknown field for index 3".
     */
    constructor(index: Int) : this("An unknown field for index $index")

    constructor(message: String) : super(message)

    /**
     * flags is ignored; the result matches the one-argument constructor.
     */
    constructor(message: String, flags: Int) : super(message)
}
