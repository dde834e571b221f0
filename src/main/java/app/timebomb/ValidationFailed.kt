/*
 * TimeBombResult case for a validation that failed, carrying the error text.
 */
package app.timebomb

data class ValidationFailed(val error: String) : TimeBombResult()
