/*
 * The flag lives in a Kotlin object, so it resets only when the process starts over.
 */
package app.ui.handlers

/** Process-wide flags of the main screen: the user-session event is logged once per process. */
object SessionFlags {
    @JvmStatic
    var sessionLogged = false
}
