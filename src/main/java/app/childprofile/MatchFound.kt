/*
 * A VerificationResult naming the matched entry and its role.
 */
package app.childprofile

data class MatchFound(val name: String, val role: String) : VerificationResult()
