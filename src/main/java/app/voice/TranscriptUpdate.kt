package app.voice

/** A transcript the voice socket delivers: partial while the user speaks, final once the utterance ends. */
sealed class TranscriptUpdate
