/*
 * Form error that carries a message and compares by that message alone, so two instances with
 * equal text are equal and hash alike.
 */
package app.viewmodel

class FormErrorMessage (val message: String) : FormErrorBase() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FormErrorMessage) return false

        if (message != other.message) return false

        return true
    }

    override fun hashCode(): Int {
        return message.hashCode()
    }

    override fun toString(): String {
        return "Error(message=$message)"
    }
}
