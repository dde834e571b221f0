/*
 * Connection event wrapping an exception, printed as Error(exception=...).
 */
package app.viewmodel

data class ErrorOutcome(val exception: Exception) : ConnectionEvent() {
    override fun toString(): String = "Error(exception=$exception)"
}
