/*
 * Connection state carrying an error text, printed as Error(message=...).
 */
package app.viewmodel

data class ErrorMessageState(val message: String) : ConnectionState() {
    override fun toString(): String = "Error(message=$message)"
}
