/*
 * Runs the two-take voice enrollment of a child as a small state machine. The current
 * VoiceEnrollmentStep lives in VoiceEnrollViewModel, and updateViews redraws the whole screen from
 * it on every change. The mic button records into audio1 or audio2 depending on the step. Done
 * flushes the take, and Save checks both files before handing them to enrollVoice. The upload
 * result comes back on the view model's events flow. Click, back and posted actions run through
 * the companion's static handlers, which take the fragment as their first argument.
 */
package com.mirera.vgep.fragment.parental_control

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import app.childprofile.UploadError
import app.childprofile.UploadSuccess
import app.childprofile.VoiceEnrollViewModel
import app.childprofile.VoiceEnrollmentStep
import app.ui.binding.FragmentChildVoiceEnrollmentBinding
import app.vpn.AudioRecorder
import com.bumptech.glide.f_2
import com.mirera.vgep.R
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.launch
import util.getOwnerId

/**
 * Records two voice samples of the child set up on the previous screen (name, avatar, and the id
 * when editing, handed over on that screen's back-stack entry) and registers them; on success the
 * child is stored as enrolled and the setup screens are left. Buttons and system back go through
 * ChildVoiceEnrollmentClickListener and FragmentResultCallback.
 */
@AndroidEntryPoint
class ChildVoiceEnrollmentFragment : Hilt_ChildVoiceEnrollmentFragment() {

    /**
     * Used only to look up the owner id when the recordings are submitted.
     */
    @Inject
    lateinit var applicationContext: Context

    private lateinit var binding: FragmentChildVoiceEnrollmentBinding
    private lateinit var recorder: AudioRecorder
    private val viewModel: VoiceEnrollViewModel by viewModels()
    private var childId: Long? = null
    private var childName: String = ""
    /**
     * Stays 1 when the previous entry carries no avatar index.
     */
    private var avatarIndex: Int = 1
    /**
     * Both files have fixed names in the cache directory, so a new take of a step replaces that
     * step's earlier file. The lazy delegate defers requireContext until the file is first used.
     */
    private val audio1 by lazy { File(requireContext().cacheDir, "child_voice_audio_1.wav") }
    private val audio2 by lazy { File(requireContext().cacheDir, "child_voice_audio_2.wav") }

    /**
     * Registered as a field initializer because an activity-result launcher must be registered
     * before the fragment is started. On grant it retries recordNextTake, which checks the
     * permission again and starts the take of the current step.
     */
    private val micPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) recordNextTake()
        else Toast.makeText(requireContext(), getString(R.string.microphone_permission_is_required), Toast.LENGTH_SHORT).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ChildProfileSetupFragment writes these on its own entry before navigating here.
        val handle = findNavController().previousBackStackEntry?.savedStateHandle
        // Read once per fragment instance, from the entry below this one on the back stack.
        childId = handle?.get<Long>("arg_child_id")
        childName = handle?.get<String>("arg_child_name").orEmpty()
        avatarIndex = handle?.get<Int>("arg_avatar_index") ?: 1
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentChildVoiceEnrollmentBinding.inflate(inflater, container, false)
        // The recorder is built on the application context rather than the activity.
        recorder = AudioRecorder(requireContext().applicationContext)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ivMicrophone.setOnClickListener(ChildVoiceEnrollmentClickListener(this, 0))
        binding.btnDone.setOnClickListener(ChildVoiceEnrollmentClickListener(this, 1))
        binding.btnStepOneComplete.setOnClickListener(ChildVoiceEnrollmentClickListener(this, 2))
        binding.btnSave.setOnClickListener(ChildVoiceEnrollmentClickListener(this, 3))
        binding.ivBackButton.setOnClickListener(ChildVoiceEnrollmentClickListener(this, 4))
        // The callback is tied to the view's lifecycle, so it is removed with the view. While it
        // is registered, system back pops only this screen, like the back button.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            FragmentResultCallback(this@ChildVoiceEnrollmentFragment, 1).invoke(this)
        }
        // Both flows are collected only while the view is at least STARTED and are cancelled below
        // that.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The step flow gets its own child coroutine because collect suspends until
                // cancellation, and collecting it inline would keep the events collection from
                // ever starting.
                launch { viewModel.step.collect { updateViews(it) } }
                viewModel.events.collect { result ->
                    when (result) {
                        is UploadSuccess -> {
                            Toast.makeText(requireContext(), getString(R.string.child_voice_enrolled_format, result.childName), Toast.LENGTH_SHORT).show()
                            // Back to the screen that opened the child setup (child list or dashboard).
                            findNavController().popBackStack(R.id.childProfileSetupFragment, true)
                        }
                        is UploadError -> Toast.makeText(requireContext(), result.message, Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // The cancel runs on the fragment's scope, not the view's, and any failure from it is
        // swallowed.
        if (recorder.isRecording) lifecycleScope.launch { runCatching { recorder.cancelRecording() } }
        // The canceled take is gone, so the step returns to tap-to-record for a new take.
        when (viewModel.step.value) {
            VoiceEnrollmentStep.STEP_1_RECORDING -> viewModel.setStep(VoiceEnrollmentStep.STEP_1_TAP_TO_RECORD)
            VoiceEnrollmentStep.STEP_2_RECORDING -> viewModel.setStep(VoiceEnrollmentStep.STEP_2_TAP_TO_RECORD)
            else -> Unit
        }
    }

    private fun recordNextTake() {
        // Without the permission, the request is launched and this call ends. The launcher's
        // callback calls back in after a grant.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            micPermission.launch(Manifest.permission.RECORD_AUDIO)
            return
        }
        // The current step picks both the target file and the step to show once capture starts. In
        // any other step, for example while a take is already running, a tap does nothing.
        val (file, next) = when (viewModel.step.value) {
            VoiceEnrollmentStep.STEP_1_TAP_TO_RECORD -> audio1 to VoiceEnrollmentStep.STEP_1_RECORDING
            VoiceEnrollmentStep.STEP_2_TAP_TO_RECORD -> audio2 to VoiceEnrollmentStep.STEP_2_RECORDING
            else -> return
        }
        lifecycleScope.launch {
            // The step only moves to recording after recordToFile succeeds. If it fails, the
            // screen stays on tap-to-record and shows the error text or a fallback message.
            runCatching { recorder.recordToFile(file) }
                .onSuccess { viewModel.setStep(next) }
                .onFailure { toast(it.message ?: getString(R.string.failed_to_start_recording)) }
        }
    }

    private fun stopRecording() {
        // Done only acts in a recording step. stepOne records which take is being ended.
        val stepOne = when (viewModel.step.value) {
            VoiceEnrollmentStep.STEP_1_RECORDING -> true
            VoiceEnrollmentStep.STEP_2_RECORDING -> false
            else -> return
        }
        lifecycleScope.launch {
            runCatching { recorder.flushRecording() }
                .onSuccess {
                    // After the first take, the step change is posted to the view's message queue
                    // and runs on a later main-loop pass. The second take goes straight to
                    // STEP_2_COMPLETE, the only step that shows Save.
                    if (stepOne) binding.root.post(FragmentDelayedAction(this@ChildVoiceEnrollmentFragment, 2))
                    else viewModel.setStep(VoiceEnrollmentStep.STEP_2_COMPLETE)
                }
                .onFailure {
                    toast(it.message ?: getString(R.string.failed_to_stop_recording))
                    // A failed flush still calls advanceStep after the message.
                    viewModel.advanceStep()
                }
        }
    }

    private fun saveRecordings() {
        // Both takes must exist on disk. If either is missing, a message is shown and the step is
        // left unchanged.
        if (!audio1.exists() || !audio2.exists()) {
            toast(getString(R.string.please_complete_both_voice_recordings))
            return
        }
        // Moving to STEP_2_RECORDING_SAVED hides Save and shows the progress indicator before the
        // upload starts, so Save can't be tapped again meanwhile.
        viewModel.setStep(VoiceEnrollmentStep.STEP_2_RECORDING_SAVED)
        // The outcome arrives later as UploadSuccess or UploadError on viewModel.events.
        viewModel.enrollVoice(getOwnerId(applicationContext), childId, childName, avatarIndex, audio1, audio2)
    }

    private fun updateViews(step: VoiceEnrollmentStep) {
        // Which page a step belongs to depends on its declaration order in the enum. Every step
        // declared at or after STEP_2_TAP_TO_RECORD gets the step-two texts and image.
        val stepTwo = step.ordinal >= VoiceEnrollmentStep.STEP_2_TAP_TO_RECORD.ordinal
        val recording = step == VoiceEnrollmentStep.STEP_1_RECORDING || step == VoiceEnrollmentStep.STEP_2_RECORDING
        binding.tvStepCount.setText(if (stepTwo) R.string.step_2_of_2 else R.string.step_1_of_2)
        binding.tvTitle.setText(if (stepTwo) R.string.confirm_voice else R.string.voice_enrollment)
        binding.tvPhrase.setText(if (stepTwo) R.string.rainbow_butterfly_nine else R.string.blue_rocket_seven)
        binding.ivMicrophone.setImageResource(if (stepTwo) R.drawable.confirm_voice else R.drawable.voice_enrollment)
        // The bars animate and Done is visible only in the two recording steps.
        if (recording) binding.recordingBarsView.startAnimation() else binding.recordingBarsView.stopAnimation()
        binding.btnDone.visibility = if (recording) View.VISIBLE else View.GONE
        // Each action button is visible in exactly one step, so the step alone decides which
        // action the user can take.
        binding.btnStepOneComplete.visibility =
            if (step == VoiceEnrollmentStep.STEP_1_RECORDING_COMPLETE) View.VISIBLE else View.GONE
        binding.btnSave.visibility = if (step == VoiceEnrollmentStep.STEP_2_COMPLETE) View.VISIBLE else View.GONE
        binding.progressSaving.visibility =
            if (step == VoiceEnrollmentStep.STEP_2_RECORDING_SAVED) View.VISIBLE else View.GONE
    }

    private fun toast(message: String) = Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()

    companion object {
        /* ------------------------ ChildVoiceEnrollmentClickListener ------------------------ */
        @JvmStatic
        fun onMicClick(f: ChildVoiceEnrollmentFragment, view: View) {
            f_2.performHapticClick(view)
            f.recordNextTake()
        }

        @JvmStatic
        fun onDoneClick(f: ChildVoiceEnrollmentFragment, view: View) {
            f_2.performHapticClick(view)
            f.stopRecording()
        }

        @JvmStatic
        fun onStepOneCompleteClick(f: ChildVoiceEnrollmentFragment, view: View) {
            f_2.performHapticClick(view)
            // This only switches to the second phrase. Recording does not start until the mic is
            // tapped again.
            f.viewModel.setStep(VoiceEnrollmentStep.STEP_2_TAP_TO_RECORD)
        }

        @JvmStatic
        fun onSaveClick(f: ChildVoiceEnrollmentFragment, view: View) {
            f_2.performHapticClick(view)
            f.saveRecordings()
        }

        @JvmStatic
        fun onBackClick(f: ChildVoiceEnrollmentFragment, view: View) {
            f_2.performHapticClick(view)
            // Unlike the success path, this pops only this screen and returns to the setup screen.
            f.findNavController().popBackStack()
        }

        /* ------------------------ FragmentResultCallback ------------------------ */
        @JvmStatic
        fun onSystemBackPressed(f: ChildVoiceEnrollmentFragment, callback: OnBackPressedCallback): Any =
            f.findNavController().popBackStack()

        /* ------------------------ FragmentDelayedAction ------------------------ */
        /** The first take is on disk: the screen offers to go on to the second. */
        @JvmStatic
        fun onStepOneRecordingStopped(f: ChildVoiceEnrollmentFragment) {
            // The posted action may run after the view is gone. In that case the step is left as
            // it is.
            if (f.view != null) f.viewModel.setStep(VoiceEnrollmentStep.STEP_1_RECORDING_COMPLETE)
        }
    }
}
