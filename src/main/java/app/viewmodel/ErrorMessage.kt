/*
 * Wraps a text message as an AppError whose string form shows that message.
 */
package app.viewmodel

data class ErrorMessage(val message: String) : AppError() {
    override fun toString(): String = "Error(message=$message)"
}
