/*
 * Transcript update holding interim text, printed as Partial(text=...).
 */
package app.voice

data class PartialTranscript(val text: String) : TranscriptUpdate() {
    override fun toString(): String = "Partial(text=$text)"
}
