package com.mirera.vgep.fragment.chat

import kotlinx.coroutines.CoroutineScope

/**
 * Observes the state of the voice session service and updates UI accordingly.
 *
 * This collector listens to state transitions such as Idle, Connecting, Listening, and Speaking.
 * Based on the state:
 * - It updates the UI with appropriate status messages and microphone states.
 * - It triggers and stops voice animations.
 *
 * This is a suspend function intended to be launched inside a coroutine scope.
 */
suspend fun CoroutineScope.observeVoiceSessionState(fragment: VoiceModeFragment) {
    // collect suspends for the life of the flow; the receiver scope is handed to the collector so
    // its log lines are tagged with the same scope.
    fragment.voiceSessionServiceImpl.voiceState.collect(VoiceSessionStateCollector(this, fragment))
}
