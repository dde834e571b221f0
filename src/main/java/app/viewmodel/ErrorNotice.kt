/*
 * A SessionState that carries an error text; toString prints it as Error(message=...).
 */
package app.viewmodel

data class ErrorNotice(
    val message: String
) : SessionState() {
    override fun toString(): String = "Error(message=$message)"
}
