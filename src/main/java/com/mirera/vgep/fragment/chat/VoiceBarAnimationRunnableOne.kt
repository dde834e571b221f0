/*
 * Starts the fragment's voice bar animation whenever a handler or view runs it.
 */
package com.mirera.vgep.fragment.chat

internal class VoiceBarAnimationRunnableOne(private val fragment: VoiceModeFragment) : Runnable {
    override fun run() {
        fragment.startVoiceBarAnimation()
    }

}
