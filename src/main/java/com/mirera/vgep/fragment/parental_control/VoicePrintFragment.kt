/*
 * Shows an introduction screen where the back icon and the cancel button both pop the back stack,
 * and the enable button moves on to the voice print setup action.
 */
package com.mirera.vgep.fragment.parental_control

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.mirera.vgep.R

class VoicePrintFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_voice_print, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pops only the top entry; if there is nothing to pop, popBackStack returns false and the
        // click has no effect.
        view.requireViewById<View>(R.id.iv_voice_print_back).setOnClickListener { com.bumptech.glide.f_2.performHapticClick(it); findNavController().popBackStack() }
        view.requireViewById<View>(R.id.btn_voice_print_cancel).setOnClickListener { com.bumptech.glide.f_2.performHapticClick(it); findNavController().popBackStack() }
        // Navigates by raw action ID with no arguments, options or extras.
        view.requireViewById<View>(R.id.btn_enable_voice_print).setOnClickListener { com.bumptech.glide.f_2.performHapticClick(it); findNavController().navigate(R.id.action_voicePrintFragment_to_voicePrintSetupFragment, null, null, null) }
    }
}
