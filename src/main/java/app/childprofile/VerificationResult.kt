package app.childprofile

/** Outcome of identifying who is speaking: [MatchFound], [NoMatch] or [VerificationFailed]. */
sealed class VerificationResult

/** The sample matched no enrolled voice of this device. */
object NoMatch : VerificationResult()

/** The sample could not be checked (recording, network or server error). */
data class VerificationFailed(val message: String) : VerificationResult()
