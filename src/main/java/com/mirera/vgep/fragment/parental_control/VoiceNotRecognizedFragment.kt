/*
 * Shows a screen with two tappable views, a parent card and a retry label, and sends the user
 * onward from them. onCreateView checks that every required view exists and keeps the two tappable
 * ones in a holder. onViewCreated then attaches click listeners to them, so it must run after
 * onCreateView has filled the lateinit binding. The companion helpers read an isLoginGate flag
 * from the navigation arguments (true by default), forward that flag when moving to the
 * verification PIN destination, or navigate up.
 */
package com.mirera.vgep.fragment.parental_control

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import com.mirera.vgep.R
import app.ui.binding.LabelLayoutHolder

class VoiceNotRecognizedFragment : Fragment() {

    /**
     * Assigned only when onCreateView finds every required view; onViewCreated reads it and relies
     * on that order.
     */
    private lateinit var binding: LabelLayoutHolder
    /**
     * Computed on first read and then cached for the life of this fragment instance, so later
     * argument changes are not seen; onVerifyClick is the reader shown here.
     */
    @Suppress("UNCHECKED_CAST")
    private val isLoginGate by lazy(FragmentSupplierAction(this, 2) as () -> Boolean)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_voice_not_recognized, container, false)
        // Every view the layout requires must be present before the holder is built
        var missingId = R.id.btnTryVoiceAgain
        val btnTryVoiceAgain = ViewBindings.findChildViewById<TextView>(view, missingId)
        if (btnTryVoiceAgain != null) {
            missingId = R.id.clIconBg
            // Only btnTryVoiceAgain and clParentCard are kept; the other views are checked for
            // presence but not stored.
            if (ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) != null) {
                missingId = R.id.clParentCard
                val clParentCard = ViewBindings.findChildViewById<ConstraintLayout>(view, missingId)
                if (clParentCard != null) {
                    missingId = R.id.clWarningIcon
                    if (ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) != null) {
                        missingId = R.id.guidelineLeft
                        if (ViewBindings.findChildViewById<Guideline>(view, missingId) != null) {
                            missingId = R.id.guidelineRight
                            if (ViewBindings.findChildViewById<Guideline>(view, missingId) != null) {
                                missingId = R.id.tvFullAccess
                                if (ViewBindings.findChildViewById<TextView>(view, missingId) != null) {
                                    missingId = R.id.tvParent
                                    if (ViewBindings.findChildViewById<TextView>(view, missingId) != null) {
                                        missingId = R.id.tvSubtitle
                                        if (ViewBindings.findChildViewById<TextView>(view, missingId) != null) {
                                            missingId = R.id.tvTitle
                                            if (ViewBindings.findChildViewById<TextView>(view, missingId) != null) {
                                                // The layout's root must be a ConstraintLayout,
                                                // otherwise this cast throws ClassCastException.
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
        // Reached only when a lookup returned null; getResourceName gives the full
        // "package:id/name" form of the missing ID.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Parent card: continue with the verification PIN instead
        binding.parentCard.setOnClickListener(VoiceNotRecognizedClickListener(this, 0))

        // "Try my voice again" button: go back to the voice check
        binding.label.setOnClickListener(VoiceNotRecognizedClickListener(this, 1))
    }

    companion object {
        /**
         * Reads isLoginGate from the arguments of the top back stack entry; with no entry, no
         * arguments or no such key, the result is true.
         */
        @JvmStatic
        fun provideValue(f: VoiceNotRecognizedFragment): Any = with(f) {
            findNavController().currentBackStackEntry?.arguments?.getBoolean("isLoginGate", true) ?: true
        }

        /**
         * Sends the cached isLoginGate value on to the verification PIN destination as a bundle
         * argument, with no NavOptions and no navigator extras.
         */
        @JvmStatic
        fun onVerifyClick(f: VoiceNotRecognizedFragment, view: View) = with(f) {
            com.bumptech.glide.f_2.performHapticClick(view)
            findNavController().navigate(
                R.id.action_voiceNotRecognizedFragment_to_verificationPinFragment,
                bundleOf("isLoginGate" to isLoginGate),
                null,
                null
            )
        }

        /**
         * navigateUp returns to the parent or previous destination rather than naming a target.
         */
        @JvmStatic
        fun onBackClick(f: VoiceNotRecognizedFragment, view: View) = with(f) {
            com.bumptech.glide.f_2.performHapticClick(view)
            findNavController().navigateUp()
        }
    }
}
