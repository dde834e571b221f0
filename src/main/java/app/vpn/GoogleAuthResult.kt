/*
 * Holds the sign-in ID token, with display name and email possibly absent.
 */
package app.vpn

data class GoogleAuthResult(
    val idToken: String,
    val displayName: String?,
    val email: String?
)
