/*
 * Error value holding a message; equality and hash depend only on the message text, and toString
 * prints it as Error(message=...).
 */
package app.viewmodel

class MessageError(val message: String) : ErrorBase() {
    override fun toString(): String {
        return "Error(message=$message)"
    }

    override fun hashCode(): Int {
        return message.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessageError) return false
        return message == other.message
    }
}
