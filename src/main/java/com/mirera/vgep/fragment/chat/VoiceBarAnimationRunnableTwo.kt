/*
 * Running it calls the fragment's startVoiceBarAnimation, so it can be posted or delayed.
 */
package com.mirera.vgep.fragment.chat

internal class VoiceBarAnimationRunnableTwo(private val fragment: VoiceModeFragment) : Runnable {
    override fun run() {
        fragment.startVoiceBarAnimation()
    }

}
