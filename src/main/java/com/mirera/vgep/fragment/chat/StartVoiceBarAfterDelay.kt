/*
 * After a cancellable three-second pause, starts the voice bar animation, then starts listening.
 */
package com.mirera.vgep.fragment.chat

import kotlinx.coroutines.delay
import voicesession.VoiceSessionControls

internal suspend fun VoiceModeFragment.startVoiceBarAfterDelay() {
    delay(3000)
    startVoiceBarAnimation()
    VoiceSessionControls.startListening(voiceSessionServiceImpl)
}
