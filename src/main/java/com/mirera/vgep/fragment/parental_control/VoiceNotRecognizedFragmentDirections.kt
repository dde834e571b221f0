/*
 * Builds the navigation request that leads from the voice-not-recognized screen to the
 * verification PIN screen, carrying one Boolean argument. The companion factory and the data class
 * both default isLoginGate to true, the same default provideValue uses when reading it back.
 */
package com.mirera.vgep.fragment.parental_control

import android.os.Bundle
import androidx.navigation.NavDirections

class VoiceNotRecognizedFragmentDirections private constructor() {
  public companion object {
    public fun actionVoiceNotRecognizedFragmentToVerificationPinFragment(isLoginGate: Boolean =
        true): NavDirections =
        ActionVoiceNotRecognizedFragmentToVerificationPinFragment(isLoginGate)
  }

  public data class ActionVoiceNotRecognizedFragmentToVerificationPinFragment(
    public val isLoginGate: Boolean = true,
  ) : NavDirections {
    /**
     * Names the same action ID that onVerifyClick passes directly to navigate.
     */
    public override val actionId: Int =
        com.mirera.vgep.R.id.action_voiceNotRecognizedFragment_to_verificationPinFragment

    /**
     * A new Bundle is built on every read, so callers never share one instance.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isLoginGate", this.isLoginGate)
        return result
      }
  }
}
