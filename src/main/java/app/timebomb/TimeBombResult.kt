/*
 * Sealed, so a when over TimeBombResult must name every subtype as a branch or use else.
 */
package app.timebomb

/** Outcome of a time-bomb check: the grace period still runs, has run out, or could not be checked. */
sealed class TimeBombResult

object GracePeriodActive : TimeBombResult()

object GracePeriodExpired : TimeBombResult()
