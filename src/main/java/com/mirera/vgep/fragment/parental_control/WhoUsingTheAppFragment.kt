/*
 * Identifies who is using the device from a recorded voice sample. The record button toggles a
 * capture into a cache file, and identify hands the finished sample to VoiceVerificationViewModel.
 * Its results flow drives onIdentified, while uiState only shows progress and disables the button.
 * The PIN screen is the fallback. Its answer comes back as a Boolean on this screen's own
 * saved-state handle and is reported to the previous screen like a parent voice match.
 */
package com.mirera.vgep.fragment.parental_control

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import app.childprofile.MatchFound
import app.childprofile.NoMatch
import app.childprofile.VerificationFailed
import app.childprofile.VerificationResult
import app.childprofile.VoiceVerificationViewModel
import app.vpn.AudioRecorder
import com.bumptech.glide.f_2
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.vgep.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentWhoUsingTheAppBinding
import java.io.File
import kotlinx.coroutines.launch

/**
 * Voice gate: the user records a short sample, which is identified among the voices enrolled on
 * this device. As the login gate (arg isLoginGate) a recognised parent or child goes on to the VPN
 * home; otherwise only a recognised parent is reported back (who_using_app_verified) to the
 * previous screen. Not recognised -> VoiceNotRecognized; the parent can always use the PIN instead,
 * whose answer comes back on this screen's entry and is passed on the same way. Buttons go through
 * WhoUsingTheAppClickListener, the PIN's answer through FragmentResultCallback.
 */
@AndroidEntryPoint
class WhoUsingTheAppFragment : Hilt_WhoUsingTheAppFragment() {

    private lateinit var binding: FragmentWhoUsingTheAppBinding
    private lateinit var recorder: AudioRecorder
    private val viewModel: VoiceVerificationViewModel by viewModels()
    @Suppress("UNCHECKED_CAST")
    private val isLoginGate by lazy(FragmentSupplierAction(this, 3) as () -> Boolean)
    /**
     * Null until a take has been finished. It is cleared when a new take starts, so identify can't
     * reuse an older recording.
     */
    private var sample: File? = null

    /**
     * On grant, the same toggle runs as for an already granted permission.
     */
    private val micPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) toggleRecording()
        else Toast.makeText(requireContext(), getString(R.string.microphone_permission_is_required), Toast.LENGTH_SHORT).show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentWhoUsingTheAppBinding.inflate(inflater, container, false)
        recorder = AudioRecorder(requireContext().applicationContext)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnIdentify.setOnClickListener(WhoUsingTheAppClickListener(this, 0))
        binding.ivRecordButton.setOnClickListener(WhoUsingTheAppClickListener(this, 1))
        binding.tvManualSelect.setOnClickListener(WhoUsingTheAppClickListener(this, 2))
        // The PIN screen leaves its answer under this key. Observing LiveData also delivers a
        // value stored before this view was created.
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Boolean>("who_using_app_verified")
            ?.observe(viewLifecycleOwner, FragmentResultCallback(this, 4)::invoke)
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.uiState.collect { state ->
                        binding.progressIdentify.visibility = if (state.isProcessing) View.VISIBLE else View.GONE
                        // Disabling the button while processing keeps a second request from being
                        // sent.
                        binding.btnIdentify.isEnabled = !state.isProcessing
                    }
                }
                // Collected after the uiState collector has been launched in its own coroutine,
                // because each collect suspends for as long as it runs.
                viewModel.results.collect { onIdentified(it) }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // A take canceled here leaves sample unchanged, so sample is not set to it.
        if (recorder.isRecording) lifecycleScope.launch { runCatching { recorder.cancelRecording() } }
    }

    private fun recordOrAskForMicrophone() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            micPermission.launch(Manifest.permission.RECORD_AUDIO)
            return
        }
        toggleRecording()
    }

    /** Starts a capture, or ends the running one and keeps it as the sample. */
    private fun toggleRecording() {
        lifecycleScope.launch {
            runCatching {
                // The recorder's state decides the action. The first tap starts a take, and the
                // next tap ends it and keeps the file returned by flushRecording.
                if (recorder.isRecording) {
                    sample = recorder.flushRecording()
                    binding.tvStatus.setText(R.string.recording_successful)
                } else {
                    sample = null
                    // Every take is written to the same cache file, replacing the previous one.
                    recorder.recordToFile(File(requireContext().cacheDir, "who_using_the_app.wav"))
                    binding.tvStatus.setText(R.string.recording_tap_to_stop)
                }
            }.onFailure {
                // A failure in either branch shows the error text, or the start-failure message
                // when there is none.
                Toast.makeText(requireContext(), it.message ?: getString(R.string.failed_to_start_recording), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun identify() {
        lifecycleScope.launch {
            // Identifying while still recording ends the take first. If that flush fails, sample
            // becomes null and the user is asked to record.
            if (recorder.isRecording) sample = runCatching { recorder.flushRecording() }.getOrNull()
            val file = sample
            // A sample whose file has since been deleted is treated as missing.
            if (file == null || !file.exists()) {
                Toast.makeText(requireContext(), getString(R.string.record_your_voice_first), Toast.LENGTH_SHORT).show()
                return@launch
            }
            binding.tvStatus.setText(R.string.identifying_voice)
            // The answer comes back through viewModel.results and onIdentified.
            viewModel.identify(file)
        }
    }

    private fun onIdentified(result: VerificationResult) {
        val navController = findNavController()
        when (result) {
            is MatchFound -> {
                // Outside the login gate only a parent may pass. A child match shows a message and
                // stays on this screen.
                if (!isLoginGate && result.role != "parent") {
                    binding.tvStatus.setText(R.string.only_parent_can_change_this)
                    return
                }
                // The matched role is stored before either way out.
                SharedPreferenceManager.getInstance(requireContext()).setLastVerifiedUserRole(result.role)
                if (isLoginGate) {
                    navController.navigate(R.id.action_whoUsingTheAppFragment_to_vpnConnectionFragment)
                } else {
                    reportVerified(result.role)
                }
            }
            // The not-recognised screen gets the same isLoginGate value.
            NoMatch -> navController.navigate(
                R.id.action_whoUsingTheAppFragment_to_voiceNotRecognizedFragment,
                bundleOf("isLoginGate" to isLoginGate)
            )
            is VerificationFailed -> {
                binding.tvStatus.text = result.message
                Toast.makeText(requireContext(), result.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /** Hands the verified role to the screen that opened this gate, and returns there. */
    private fun reportVerified(role: String) {
        val navController = findNavController()
        navController.previousBackStackEntry?.savedStateHandle?.let { handle ->
            handle["who_using_app_verified"] = true
            handle["who_using_app_verified_role"] = role
        }
        navController.popBackStack()
    }

    companion object {
        /* ------------------------ WhoUsingTheAppClickListener ------------------------ */
        @JvmStatic
        fun onIdentifyButtonClick(f: WhoUsingTheAppFragment, view: View) {
            f_2.performHapticClick(view)
            f.identify()
        }

        @JvmStatic
        fun onRecordButtonClick(f: WhoUsingTheAppFragment, view: View) {
            f_2.performHapticClick(view)
            f.recordOrAskForMicrophone()
        }

        @JvmStatic
        fun onManualSelectClick(f: WhoUsingTheAppFragment, view: View) {
            f_2.performHapticClick(view)
            // The PIN screen gets the same isLoginGate flag as this screen.
            f.findNavController().navigate(
                WhoUsingTheAppFragmentDirections.actionWhoUsingTheAppFragmentToVerificationPinFragment(f.isLoginGate)
            )
        }

        /* ------------------------ FragmentSupplierAction ------------------------ */
        @JvmStatic
        fun provideValue(f: WhoUsingTheAppFragment): Any =
            WhoUsingTheAppFragmentArgs.fromBundle(f.arguments ?: Bundle()).isLoginGate

        /* ------------------------ FragmentResultCallback ------------------------ */
        /** The PIN screen's answer, left on this screen's entry: a verified parent is passed on. */
        @JvmStatic
        fun onVerificationResult(f: WhoUsingTheAppFragment, verified: Boolean?): Any {
            if (verified == true) {
                // Removing the key first keeps the stored true from being delivered to this
                // observer again.
                f.findNavController().currentBackStackEntry?.savedStateHandle?.remove<Boolean>("who_using_app_verified")
                // A verified PIN always counts as the parent role, and it reports back and pops
                // this screen even when this screen is the login gate.
                f.reportVerified("parent")
            }
            return Unit
        }
    }
}
