/*
 * AdState wrapping an exception, printed as Error(exception=...).
 */
package app.viewmodel

data class ErrorUiState(val exception: Exception) : AdState() {
    override fun toString(): String = "Error(exception=$exception)"
}
