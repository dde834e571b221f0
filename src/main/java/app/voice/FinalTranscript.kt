/*
 * Transcript update holding finished text, printed as Final(text=...).
 */
package app.voice

data class FinalTranscript(val text: String) : TranscriptUpdate() {
    override fun toString(): String = "Final(text=$text)"
}
