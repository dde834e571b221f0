/*
 * A closed set of retry states. The idle and in-progress states are singletons; the others carry
 * the text of the query they concern.
 */
package retry

/** Where the resending of the latest chat query stands, shown in the chat's status bar. */
sealed class RetryState

object RetryIdle : RetryState()

object RetryInProgress : RetryState()

data class RetryScheduled(val query: String) : RetryState()

data class RetrySucceeded(val query: String) : RetryState()

data class RetryFailed(val query: String) : RetryState()
