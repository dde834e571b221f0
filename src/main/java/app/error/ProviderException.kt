/*
 * Abstract exception base taking an optional CharSequence message, stored as a string or null.
 */
package app.error

abstract class ProviderException : Exception {

    constructor(message: CharSequence?, type: String) : super(message?.toString())
}
