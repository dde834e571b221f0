package com.mirera.vgep.fragment.parental_control

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import com.mirera.vgep.R
import app.ui.binding.LabelLayoutHolder

/**
 * Screen shown when the voice check fails, offering a retry or the verification PIN instead. The
 * isLoginGate flag is carried through to the PIN screen.
 */
class VoiceNotRecognizedFragment : Fragment() {

    private lateinit var binding: LabelLayoutHolder
    /**
     * Lazy, so the arguments are read on first use by a click. A missing argument or key falls
     * back to true, matching the default the directions class declares.
     */
    private val isLoginGate by lazy {
        bf.b_2.h(this).c()?.h?.a()?.getBoolean("isLoginGate", true) ?: true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_voice_not_recognized, container, false)
        // Every view the layout requires must be present before the holder is built
        var missingId = R.id.btnTryVoiceAgain
        val btnTryVoiceAgain = i0.g_2.j<TextView>(view, missingId)
        if (btnTryVoiceAgain != null) {
            missingId = R.id.clIconBg
            if (i0.g_2.j<ConstraintLayout>(view, missingId) != null) {
                missingId = R.id.clParentCard
                val clParentCard = i0.g_2.j<ConstraintLayout>(view, missingId)
                if (clParentCard != null) {
                    missingId = R.id.clWarningIcon
                    if (i0.g_2.j<ConstraintLayout>(view, missingId) != null) {
                        missingId = R.id.guidelineLeft
                        if (i0.g_2.j<Guideline>(view, missingId) != null) {
                            missingId = R.id.guidelineRight
                            if (i0.g_2.j<Guideline>(view, missingId) != null) {
                                missingId = R.id.tvFullAccess
                                if (i0.g_2.j<TextView>(view, missingId) != null) {
                                    missingId = R.id.tvParent
                                    if (i0.g_2.j<TextView>(view, missingId) != null) {
                                        missingId = R.id.tvSubtitle
                                        if (i0.g_2.j<TextView>(view, missingId) != null) {
                                            missingId = R.id.tvTitle
                                            if (i0.g_2.j<TextView>(view, missingId) != null) {
                                                // The layout root must be a ConstraintLayout, or
                                                // this cast throws. Only the button and parent card
                                                // are kept; the other lookups only check that the
                                                // views exist.
                                                val root = view as ConstraintLayout
                                                binding = LabelLayoutHolder(root, btnTryVoiceAgain, clParentCard)
                                                return root
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Parent card: continue with the verification PIN instead
        binding.parentCard.setOnClickListener {
            com.bumptech.glide.f_2.performHapticClick(it)
            bf.b_2.h(this).d(
                R.id.action_voiceNotRecognizedFragment_to_verificationPinFragment,
                com.bumptech.glide.c_2.c("isLoginGate" to isLoginGate),
                null,
                null
            )
        }

        // "Try my voice again" button: go back to the voice check
        binding.label.setOnClickListener {
            com.bumptech.glide.f_2.performHapticClick(it)
            // Pops this screen rather than navigating forward, so the earlier voice check is shown
            // again instead of a second copy being stacked.
            bf.b_2.h(this).i()
        }
    }

}
