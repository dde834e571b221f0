/*
 * A password check that returns the message of the first rule that fails.
 */
package app.viewmodel

/**
 * The app's password rule, shared by sign-up and password reset: null when [password] passes,
 * else the message the screens show.
 */
fun passwordRuleError(password: String): String? = when {
    // The checks run in order: "abcdefg1" is long enough but gets the uppercase message, and
    // "Abcdefgh" gets the number-or-symbol message.
    password.length < 8 -> "Password must be at least 8 characters long"
    password.none { it.isUpperCase() } -> "Password must contain at least one uppercase letter"
    password.none { it.isLowerCase() } -> "Password must contain at least one lowercase letter"
    // Any non-letter counts here, a space included.
    password.none { !it.isLetter() } -> "Password must contain at least one number or symbol"
    else -> null
}
