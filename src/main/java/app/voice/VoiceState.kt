/*
 * Four states of a voice session, from stopped through idle and listening to processing.
 */
package app.voice

/**
 * Where the voice session stands: stopped, idle (socket up, microphone off), listening to the
 * microphone, or processing an utterance.
 */
sealed class VoiceState {
    data object Stopped : VoiceState()
    data object Idle : VoiceState()
    data object Listening : VoiceState()
    data object Processing : VoiceState()
}
