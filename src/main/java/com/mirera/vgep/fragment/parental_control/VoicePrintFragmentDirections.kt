package com.mirera.vgep.fragment.parental_control

import p3.a_2
import p3.e0_2

/**
 * Single argument-free action from the intro to voice print setup.
 */
class VoicePrintFragmentDirections private constructor() {
  public companion object {
    public fun actionVoicePrintFragmentToVoicePrintSetupFragment(): e0_2 =
        a_2(com.mirera.vgep.R.id.action_voicePrintFragment_to_voicePrintSetupFragment)
  }
}
