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

  /**
   * The layout is inflated without attaching it to the container, because the fragment manager
   * adds the returned view itself.
   */
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View = inflater.inflate(R.layout.fragment_voice_print_setup, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Both click handlers give haptic feedback before navigating.
    view.requireViewById<View>(R.id.iv_voice_print_setup_back).setOnClickListener {
      f_2.performHapticClick(it)
      findNavController().navigateUp()
    }

    view.requireViewById<View>(R.id.btn_start_voice_setup).setOnClickListener {
      f_2.performHapticClick(it)
      // The three nulls mean no arguments, no navigation options and no extras for this action.
      findNavController().navigate(
        R.id.action_voicePrintSetupFragment_to_parentVoiceEnrollmentFragment, null, null, null
      )
    }
  }
}
