/*
 * Shows the voice print setup screen and wires its two buttons. The back icon and the start button
 * each get a VoicePrintSetupClickListener with codes 0 and 1. The companion handlers call
 * f_2.performHapticClick, then either pop back or go to parent voice enrollment.
 */
package com.mirera.vgep.fragment.parental_control

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.mirera.vgep.R
import com.bumptech.glide.f_2

class VoicePrintSetupFragment : Fragment() {

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View = inflater.inflate(R.layout.fragment_voice_print_setup, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Both click handlers give haptic feedback before navigating.
    view.requireViewById<View>(R.id.iv_voice_print_setup_back).setOnClickListener(VoicePrintSetupClickListener(this, 0))

    view.requireViewById<View>(R.id.btn_start_voice_setup).setOnClickListener(VoicePrintSetupClickListener(this, 1))
  }

  companion object {
    @JvmStatic
    fun onBackClick(f: VoicePrintSetupFragment, view: View) = with(f) {
      f_2.performHapticClick(view)
      // navigateUp returns to the previous destination on the back stack.
      findNavController().navigateUp()
    }

    @JvmStatic
    fun onStartVoiceSetupClick(f: VoicePrintSetupFragment, view: View) = with(f) {
      f_2.performHapticClick(view)
      // Passes no arguments, options or navigator extras with this action.
      findNavController().navigate(
        R.id.action_voicePrintSetupFragment_to_parentVoiceEnrollmentFragment, null, null, null
      )
    }
  }
}
