/*
 * Takes a parent PIN twice and uploads two previously recorded audio files to enroll a parent
 * voice-print. When the server reply reports success, it stores the PIN and shows a confirmation
 * dialog. The audio file paths come from the previous back stack entry's saved state and are read
 * once in onCreate, so that entry must set them before navigating here. The save button calls
 * savePinAndEnrollVoice, which checks the input and then calls registerAudio in lifecycleScope,
 * with setSavingState toggling the button around the request. Closing the confirmation dialog by
 * any route marks enrollment complete and opens the voice-print dashboard.
 */
package com.mirera.vgep.fragment.parental_control

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.vgep.R
import com.mirera.vgep.model.voice.RegisterAudioResponse
import com.mirera.vgep.repository.RegisterAudioError
import com.mirera.vgep.repository.RegisterAudioSuccess
import com.mirera.vgep.repository.VoiceRepository
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentParentPasswordBinding
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.launch
import util.getOwnerId

@AndroidEntryPoint
class ParentPasswordFragment : Hilt_ParentPasswordFragment() {

    /**
     * Assigned in onCreateView, so only code that runs after the view is created may read it.
     */
    private lateinit var binding: FragmentParentPasswordBinding

    @Inject
    lateinit var voiceIdentificationRepository: VoiceRepository

    /**
     * Built lazily from FragmentSupplierAction on first access; the unchecked cast asserts that
     * the supplier yields a SharedPreferenceManager.
     */
    @Suppress("UNCHECKED_CAST")
    private val sharedPreferenceManager by lazy(FragmentSupplierAction(this, 0) as () -> SharedPreferenceManager)

    private val logTag = "ParentVoiceEnroll ParentPassword"
    /**
     * Both stay null when the previous entry stored no path under the matching key, and a null
     * path later sends the user back with navigateUp.
     */
    private var audio1Path: String? = null
    private var audio2Path: String? = null

    companion object {
        /**
         * Keys looked up in the previous back stack entry's savedStateHandle during onCreate.
         */
        const val ARG_AUDIO_1_PATH = "arg_audio_1_path"
        const val ARG_AUDIO_2_PATH = "arg_audio_2_path"
        private const val ROLE_PARENT = "parent"
        /**
         * After trimming, both the PIN and its confirmation must have exactly this many
         * characters.
         */
        private const val PIN_LENGTH = 4

        /**
         * Returns SharedPreferenceManager.getInstance for this fragment's context; requireContext
         * throws if the fragment is not attached.
         */
        @JvmStatic
        fun provideValue(f: ParentPasswordFragment): Any = with(f) {
            SharedPreferenceManager.getInstance(requireContext())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // previousBackStackEntry is null when this is the first destination, which leaves both
        // paths null.
        audio1Path = findNavController().previousBackStackEntry?.savedStateHandle?.get<String>(ARG_AUDIO_1_PATH)
        audio2Path = findNavController().previousBackStackEntry?.savedStateHandle?.get<String>(ARG_AUDIO_2_PATH)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentParentPasswordBinding.inflate(layoutInflater, container, false)
        setupWindowInsets()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupListeners()
    }

    private fun setupListeners() {
        binding.clSaveAndContinueButton.setOnClickListener {
            com.bumptech.glide.f_2.performHapticClick(it)
            savePinAndEnrollVoice()
        }
    }

    /**
     * Validate PIN and confirm-PIN, then send both recorded audio files to the server
     * to enroll the parent voice-print.
     */
    private fun savePinAndEnrollVoice() {
        // Trimming and orEmpty turn " 1234 " into "1234" (length 4, passes), while an empty or
        // null field gives length 0 and fails the check below.
        val pin = binding.etPin.text?.toString()?.trim().orEmpty()
        val confirmPin = binding.etConfirmPin.text?.toString()?.trim().orEmpty()
        if (pin.length != PIN_LENGTH || confirmPin.length != PIN_LENGTH) {
            Toast.makeText(
                requireContext(),
                getString(R.string.please_enter_a_valid_4_digit_pin),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // This comparison runs only after both entries pass the length check, so the mismatch
        // message appears only for two 4-character values, e.g. 1234 vs 1243.
        if (pin != confirmPin) {
            Toast.makeText(
                requireContext(),
                getString(R.string.pin_and_confirm_pin_must_match),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        val file1 = audio1Path?.let { File(it) }
        val file2 = audio2Path?.let { File(it) }
        // If a path is null or its file is not on disk, the user returns to the previous screen to
        // record again, and nothing is uploaded.
        if (file1 == null || !file1.exists() || file2 == null || !file2.exists()) {
            Log.w(logTag, "voice files missing before upload: a1=${file1?.absolutePath}, a2=${file2?.absolutePath}")
            Toast.makeText(
                requireContext(),
                getString(R.string.voice_recordings_missing_record_again),
                Toast.LENGTH_SHORT
            ).show()
            findNavController().navigateUp()
            return
        }

        // The button is disabled before the coroutine starts, so a second tap cannot start another
        // upload while this one is pending.
        setSavingState(true)
        lifecycleScope.launch {
            Log.d(
                logTag,
                "sending voice enrollment: a1=${file1.absolutePath} (${file1.length()} bytes), " +
                    "a2=${file2.absolutePath} (${file2.length()} bytes)"
            )
            // file1 and file2 are known to be non-null here because of the early return above; the
            // role is fixed to the parent constant and no name is sent.
            val result = voiceIdentificationRepository.registerAudio(
                deviceId = getOwnerId(requireContext()),
                role = ROLE_PARENT,
                name = null,
                audio1 = file1,
                audio2 = file2
            )
            // Every branch re-enables the button before handling its outcome, so the user can
            // retry after a failure.
            when (result) {
                is RegisterAudioSuccess<*> -> {
                    Log.d(logTag, "server response registerAudio: ${result.data}")
                    setSavingState(false)
                    // The cast assumes the success payload is a RegisterAudioResponse; any other
                    // type throws ClassCastException inside the coroutine.
                    val body = result.data as RegisterAudioResponse
                    // A reply can arrive as a success yet carry success false; in that case the
                    // PIN is not stored and the user sees the server's detail text or the fallback
                    // string.
                    if (body.success) {
                        Log.i(logTag, "voice enrollment success")
                        // The PIN is written only after the server accepts the voice-print, so a
                        // failed or rejected upload never calls setParentalControlPin.
                        sharedPreferenceManager.setParentalControlPin(pin)
                        showVoicePrintRegisteredDialog()
                    } else {
                        Log.w(logTag, "voice enrollment failed: ${body.detail}")
                        Toast.makeText(
                            requireContext(),
                            body.detail ?: getString(R.string.failed_to_enroll_voice_print),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
                is RegisterAudioError -> {
                    Log.e(logTag, "voice enrollment error", result.exception)
                    setSavingState(false)
                    val message = result.exception.message ?: getString(R.string.failed_to_enroll_voice_print)
                    Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
                }
                else -> {
                    Log.w(logTag, "voice enrollment unexpected result type")
                    setSavingState(false)
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.unexpected_response),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    private fun setSavingState(saving: Boolean) {
        binding.clSaveAndContinueButton.isEnabled = !saving
        // While saving, a fixed text replaces the label; passing false restores the
        // save_and_continue string.
        binding.tvEnableParenalControl.text = if (saving) "Saving..." else getString(R.string.save_and_continue)
    }

    private fun setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val sb = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Only the bottom system-bar inset becomes padding; left, right and top stay zero. The
            // insets are returned unconsumed, so child views still receive them.
            view.setPadding(0, 0, 0,sb.bottom)

            insets
        }
    }



    private fun showVoicePrintRegisteredDialog() {
        // Inflated with a null parent because setView gives the dialog its own container for it.
        val dialogView: View =
            LayoutInflater.from(requireContext()).inflate(R.layout.dialog_voice_print_registered, null)

        // Marks enrollment as completed and opens the voice-print dashboard
        val dismissAction: () -> Unit = {
            this@ParentPasswordFragment.sharedPreferenceManager.setIsVoicePrintEnrollmentCompleted(true)
            findNavController().navigate(
                R.id.voicePrintDashboardFragment,
                null,
                navOptions {
                    // With inclusive false, settingsFragment stays and every entry above it is
                    // cleared when it is on the back stack, so Back from the dashboard lands on
                    // settings.
                    popUpTo(R.id.settingsFragment) {
                        inclusive = false
                    }
                }
            )
        }

        val dialog = AlertDialog.Builder(requireContext())
            .create()

        // Set the custom layout
        dialog.setView(dialogView)
        // Outside touches, Back and the button all end in dismiss, so each of them runs the same
        // listener and completes enrollment.
        dialog.setCancelable(true)
        // Run the completion only while still attached and not already on the dashboard
        dialog.setOnDismissListener {
            // Once the fragment is detached, findNavController and the preferences are not
            // touched.
            if (!isAdded) return@setOnDismissListener
            val destination = findNavController().currentDestination
            // Stops a second navigation to the dashboard if a dismiss fires after the dashboard is
            // already the current destination.
            if (destination?.id == R.id.voicePrintDashboardFragment) return@setOnDismissListener

            dismissAction()
        }
        // Back is handled on key-up and consumed there, so the dialog's own back handling does not
        // also cancel it; key-down returns false and passes through.
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                dialog.dismiss()
                return@setOnKeyListener true
            }
            false
        }

        // Transparent window background
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // requireViewById throws if an id is missing from the inflated layout instead of returning
        // null.
        val rootContainer: ConstraintLayout = dialogView.requireViewById(R.id.cl_voice_print_registered_root_container)
        val card: View = dialogView.requireViewById(R.id.card_voice_print_registered)
        val perfectButton: View = dialogView.requireViewById(R.id.btn_voice_print_registered_perfect)

        // Tap outside the card to dismiss (click on root container)
        rootContainer.setOnClickListener { dialog.dismiss() }

        // Prevent taps inside the card from bubbling up to the root container
        card.setOnClickListener { /* no-op */ }

        // The button only dismisses; the dismiss listener performs the completion and navigation.
        perfectButton.setOnClickListener {
            com.bumptech.glide.f_2.performHapticClick(it)
            dialog.dismiss()
        }

        dialog.show()
    }
}
