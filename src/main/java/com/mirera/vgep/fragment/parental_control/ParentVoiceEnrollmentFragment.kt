/*
 * Runs a two-take voice enrollment screen. The parent records a first phrase and then a second
 * phrase to confirm, and only when both recording files exist can the flow go on to the password
 * screen. Taps and the microphone permission result go to onMicTapped or onDoneRecordingTapped,
 * which choose an action from the view model's current step, run the recorder in a coroutine and
 * then write the next step into mutableStepState. setupObservers collects the step flow and
 * updateVoiceRecordingStateUI draws each value, so the record and stop methods change views only
 * through the step they write. The two file references are shared between the record methods and
 * the backup setup button, and onStop cancels any take still running.
 */
package com.mirera.vgep.fragment.parental_control

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController

import app.childprofile.RecordingStepViewModel
import app.childprofile.VoiceEnrollmentStep
import databinding.FragmentParentVoiceEnrollmentBinding
import app.vpn.AudioRecorder

import com.mirera.vgep.R
import com.mirera.vgep.util.dpToPx
import com.mirera.vgep.util.hideKeyboard
import com.mirera.vgep.util.makeGone
import com.mirera.vgep.util.makeVisible

import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.qualifiers.ApplicationContext

import java.io.File

import javax.inject.Inject

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ParentVoiceEnrollmentFragment : Hilt_ParentVoiceEnrollmentFragment() {

    /**
     * Application context supplied by Hilt; it is the last fallback in safeContext, used only when
     * the fragment has neither a context nor an activity.
     */
    @Inject
    @ApplicationContext
    lateinit var applicationContext: Context

    /**
     * Assigned in onCreateView, so every reader must run after the view exists; this holds for the
     * listeners, the observer and the delayed callbacks set up from onViewCreated on.
     */
    private lateinit var binding: FragmentParentVoiceEnrollmentBinding
    /**
     * Built again in each onCreateView from the application context, not the fragment's own
     * context; the same instance starts a take, flushes it and, in onStop, cancels it.
     */
    private lateinit var wavAudioRecorder: AudioRecorder

    /**
     * Set as soon as a take has started, not when it finishes, so the backup setup button checks
     * that the files exist on disk rather than only that these are non-null.
     */
    private var audio1File: File? = null
    private var audio2File: File? = null
    /**
     * Fragment-scoped view model holding the current enrollment step; it is read through stepState
     * and written through mutableStepState by the record, stop, continue and onStop paths.
     */
    private val parentVoiceEnrollmentViewModel : RecordingStepViewModel by viewModels()

    /**
     * Registered in a property initializer, so registration happens before the fragment is
     * created, as the activity result API requires. A grant replays the tap through onMicTapped,
     * which checks the permission again and starts the take for the current step. A denial only
     * shows a toast and leaves the step as it was.
     */
    private val requestMicPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            onMicTapped()
        } else {
            Toast.makeText(requireContext(), getString(R.string.microphone_permission_is_required), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentParentVoiceEnrollmentBinding.inflate(layoutInflater, container, false)
        wavAudioRecorder = AudioRecorder(requireContext().applicationContext)
        // The insets listener is installed before the root is returned, so it is already in place
        // when insets are first dispatched to the new view.
        setupWindowInsets()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners, the observer and the back callback are set up here because they use
        // viewLifecycleOwner, which exists only after the view has been created.
        setupListeners()
        setupObservers()
        setupSystemBackNavigation()
    }

    /**
     * A take still in progress when the fragment stops is canceled and its step rolled back.
     * Returning to the screen then shows tap-to-record for the same step, while finished takes and
     * non-recording steps are left as they are.
     */
    override fun onStop() {
        super.onStop()
        if (wavAudioRecorder.isRecording) {
            // Launched in the fragment's lifecycleScope, which keeps running after onStop, so the
            // cancel and the rollback still complete while the fragment is stopped.
            lifecycleScope.launch {
                // runCatching stops a failing cancelRecording from skipping the step rollback
                // below; the error is dropped without a message.
                runCatching {
                    Log.d(TAG, "canceling active recording onStop")
                    wavAudioRecorder.cancelRecording()
                }
                // The canceled take is gone, so the step returns to tap-to-record for a new take.
                when (parentVoiceEnrollmentViewModel.stepState.value) {
                    VoiceEnrollmentStep.STEP_1_RECORDING ->
                        parentVoiceEnrollmentViewModel.mutableStepState.value = VoiceEnrollmentStep.STEP_1_TAP_TO_RECORD
                    VoiceEnrollmentStep.STEP_2_RECORDING ->
                        parentVoiceEnrollmentViewModel.mutableStepState.value = VoiceEnrollmentStep.STEP_2_TAP_TO_RECORD
                    else -> Unit
                }
            }
        }
    }

    private fun setupWindowInsets() {
        // Pads the root by the bottom system bar inset only. Left, top and right padding are
        // forced to 0, replacing any padding from the layout. With a 48 px navigation bar the root
        // gets a bottom padding of 48 px and its content ends above the bar.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // bottom only
            view.setPadding(0, 0, 0, bars.bottom)
            // Returning the insets unchanged passes them on to child views instead of consuming
            // them.
            insets
        }
    }

    /**
     * Each handler hides the keyboard before acting. The mic and done buttons only forward to
     * handlers that decide by the current step, so a tap in a step that does not expect it does
     * nothing.
     */
    private fun setupListeners() {
        binding.ivVoiceEnrollmentMicrophone.setOnClickListener {
            it.hideKeyboard()
            onMicTapped()
        }

        binding.clDoneRecordingButton.setOnClickListener {
            it.hideKeyboard()
            onDoneRecordingTapped()
        }

        binding.ivBackButton.setOnClickListener {
            it.hideKeyboard()
            findNavController().popBackStack()
        }

        // Moves on only when both takes have a file on disk. For example, if the second take
        // failed to start, audio2File is still null, the check is false and a toast asks for both
        // recordings.
        binding.clBackupSetupButton.setOnClickListener {
            it.hideKeyboard()
            if (audio1File?.exists() == true && audio2File?.exists() == true) {
                // The paths go under the keys arg_audio_1_path and arg_audio_2_path into the saved
                // state of the entry that is current before navigate runs, which is this screen's
                // own entry.
                findNavController().currentBackStackEntry?.savedStateHandle?.apply {
                    set("arg_audio_1_path", audio1File?.absolutePath)
                    set("arg_audio_2_path", audio2File?.absolutePath)
                }
                val action =
                    ParentVoiceEnrollmentFragmentDirections.actionParentVoiceEnrollmentFragmentToParentPasswordFragment()
                findNavController().navigate(action)
            } else {
                Toast.makeText(requireContext(), getString(R.string.please_complete_both_voice_recordings), Toast.LENGTH_SHORT)
                    .show()
            }
        }

        binding.clContinueToConfirmationButton.setOnClickListener {
            it.hideKeyboard()
            // Jumps straight to the second step's tap-to-record state; the observer then swaps the
            // title, texts, icon and phrase for the confirmation take.
            parentVoiceEnrollmentViewModel.mutableStepState.value = VoiceEnrollmentStep.STEP_2_TAP_TO_RECORD
        }
    }

    /**
     * Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed and system
     * back is handled here only while this screen's view exists.
     */
    private fun setupSystemBackNavigation() {
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            // System back is handed to FragmentResultCallback with this fragment, the value 2 and
            // the back callback itself, instead of the direct popBackStack used by the on-screen
            // back button.
            FragmentResultCallback(this@ParentVoiceEnrollmentFragment, 2).invoke(this)
        }
    }

    private fun setupObservers() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs while the view lifecycle is at least CREATED and is canceled when
            // the view is destroyed, so this collector stops writing into the binding once the
            // view is gone.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Each emitted step is drawn in full by updateVoiceRecordingStateUI.
                parentVoiceEnrollmentViewModel.stepState.collectLatest {
                    updateVoiceRecordingStateUI(it)
                }
            }
        }
    }

    /**
     * The permission is checked on every tap, so a permission revoked while the screen is open
     * sends the user through the request launcher instead of starting the recorder.
     */
    private fun onMicTapped() {
        if (!hasMicPermission()) {
            requestMicPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
            return
        }
        // Only the two tap-to-record steps start a take; taps during a recording or after a take
        // is done are ignored.
        when (parentVoiceEnrollmentViewModel.stepState.value) {
            VoiceEnrollmentStep.STEP_1_TAP_TO_RECORD -> startStepOneRecording()
            VoiceEnrollmentStep.STEP_2_TAP_TO_RECORD -> startStepTwoRecording()
            else -> Unit
        }
    }

    /**
     * Done stops a take only while a recording step is current; in any other step the tap has no
     * effect.
     */
    private fun onDoneRecordingTapped() {
        when (parentVoiceEnrollmentViewModel.stepState.value) {
            VoiceEnrollmentStep.STEP_1_RECORDING -> stopStepOneRecording()
            VoiceEnrollmentStep.STEP_2_RECORDING -> stopStepTwoRecording()
            else -> Unit
        }
    }

    private fun hasMicPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Step 1 always writes to the same file name in the app cache directory, so a new first take
     * reuses the previous take's path.
     */
    private fun startStepOneRecording() {
        val outputFile = File(requireContext().cacheDir, "parent_voice_audio_1.wav")
        lifecycleScope.launch {
            // The file reference and the RECORDING step are set only after recordToFile returns
            // without throwing. On failure the step stays at tap-to-record, so the user can tap
            // again.
            runCatching {
                wavAudioRecorder.recordToFile(outputFile)
                audio1File = outputFile
                Log.d(TAG, "step1 recording started: ${outputFile.absolutePath}")
                parentVoiceEnrollmentViewModel.mutableStepState.value = VoiceEnrollmentStep.STEP_1_RECORDING
            }.onFailure {
                // Shows the exception message if there is one, otherwise the generic
                // failed-to-start string.
                Toast.makeText(
                    requireContext(),
                    it.message ?: getString(R.string.failed_to_start_recording),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Flushes the current take to its file and moves step 1 to recording-complete, which shows the
     * success message and the continue button.
     */
    private fun stopStepOneRecording() {
        lifecycleScope.launch {
            runCatching {
                val file = wavAudioRecorder.flushRecording()
                Log.d(TAG, "step1 recording completed: ${file.absolutePath}, bytes=${file.length()}")
                parentVoiceEnrollmentViewModel.mutableStepState.value = VoiceEnrollmentStep.STEP_1_RECORDING_COMPLETE
            }.onFailure {
                Toast.makeText(
                    requireContext(),
                    it.message ?: getString(R.string.failed_to_stop_recording),
                    Toast.LENGTH_SHORT
                ).show()
                // After a failed stop, the toast is shown and the next step is left to advanceStep
                // instead of being set to a fixed value here.
                parentVoiceEnrollmentViewModel.advanceStep()
            }
        }
    }

    /**
     * Same flow as step 1, but with its own fixed file name, so the first take's file is kept
     * while the second is recorded.
     */
    private fun startStepTwoRecording() {
        val outputFile = File(requireContext().cacheDir, "parent_voice_audio_2.wav")
        lifecycleScope.launch {
            runCatching {
                wavAudioRecorder.recordToFile(outputFile)
                audio2File = outputFile
                Log.d(TAG, "step2 recording started: ${outputFile.absolutePath}")
                parentVoiceEnrollmentViewModel.mutableStepState.value = VoiceEnrollmentStep.STEP_2_RECORDING
            }.onFailure {
                Toast.makeText(
                    requireContext(),
                    it.message ?: getString(R.string.failed_to_start_recording),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * A successful stop moves to STEP_2_RECORDING_SAVED, which shows the saved message and then,
     * after a delay, the backup setup button.
     */
    private fun stopStepTwoRecording() {
        lifecycleScope.launch {
            runCatching {
                val file = wavAudioRecorder.flushRecording()
                Log.d(TAG, "step2 recording completed: ${file.absolutePath}, bytes=${file.length()}")
                parentVoiceEnrollmentViewModel.mutableStepState.value = VoiceEnrollmentStep.STEP_2_RECORDING_SAVED
            }.onFailure {
                Toast.makeText(
                    requireContext(),
                    it.message ?: getString(R.string.failed_to_stop_recording),
                    Toast.LENGTH_SHORT
                ).show()
                // As in step 1, a failed stop shows a toast and leaves the next step to
                // advanceStep.
                parentVoiceEnrollmentViewModel.advanceStep()
            }
        }
    }

    /**
     * Draws the screen for one step. The phrase in tvBlueRocketSeven is written only in the two
     * tap-to-record branches, so the recording and completion states keep the phrase set by the
     * tap state before them. The recording bars start in the two recording branches and are
     * stopped in every other branch.
     */
    private fun updateVoiceRecordingStateUI(voiceRecordingState: VoiceEnrollmentStep) {
        when(voiceRecordingState) {
            VoiceEnrollmentStep.STEP_1_TAP_TO_RECORD -> {
                binding.recordingBarsView.stopAnimation()
                binding.tvStepCount.text = getString(R.string.step_1_of_2)
                binding.tvTopAppBarTitle.text = safeContext().resources.getString(R.string.voice_enrollment)
                binding.ivConfirmVoiceIcon.makeGone()
                binding.tvSpeakThePhrase.text = safeContext().resources.getString(R.string.speak_the_phrase)
                // Each branch sets this margin so a step change never keeps the previous step's
                // spacing; step 1 branches use 0 and step 2 branches use 16, both passed through
                // dpToPx.
                binding.tvSpeakThePhrase.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    topMargin =  0.dpToPx(safeContext())
                }
                binding.tvPleaseSayThePhrase.text = safeContext().resources.getString(R.string.please_say_the_phrase_shown)
                binding.tvSayThisPhrase.text = safeContext().resources.getString(R.string.say_this_phrase)
                binding.tvBlueRocketSeven.text = safeContext().resources.getString(R.string.blue_rocket_seven)
                binding.tvSpeakNaturallyAtNormalVolume.makeVisible()
                binding.ivVoiceEnrollmentMicrophone.setImageResource(R.drawable.voice_enrollment)
                binding.clVoiceInfoContainer.makeVisible()
                binding.clVoiceInfoContainer.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    topMargin =  0.dpToPx(safeContext())
                }
                binding.clRecordingContainer.makeGone()
                binding.clDoneRecordingButton.makeGone()
                binding.clRecordingSuccessfulContainer.makeGone()
                binding.clBackupSetupButton.makeGone()
                binding.clContinueToConfirmationButton.makeGone()
            }

            // Unlike the idle branch, this one leaves the phrase text alone and shows the
            // recording container and done button.
            VoiceEnrollmentStep.STEP_1_RECORDING -> {
                binding.tvStepCount.text = getString(R.string.step_1_of_2)
                binding.tvTopAppBarTitle.text = safeContext().resources.getString(R.string.voice_enrollment)
                binding.ivConfirmVoiceIcon.makeGone()
                binding.tvSpeakThePhrase.text = safeContext().resources.getString(R.string.speak_the_phrase)
                binding.tvSpeakThePhrase.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    topMargin =  0.dpToPx(safeContext())
                }
                binding.tvPleaseSayThePhrase.text = safeContext().resources.getString(R.string.please_say_the_phrase_shown)
                binding.tvSayThisPhrase.text = safeContext().resources.getString(R.string.say_this_phrase)
                binding.tvSpeakNaturallyAtNormalVolume.makeVisible()
                binding.ivVoiceEnrollmentMicrophone.setImageResource(R.drawable.voice_enrollment)
                binding.clVoiceInfoContainer.makeVisible()
                binding.clVoiceInfoContainer.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    // While recording, the info container's top margin is 20 passed through
                    // dpToPx, instead of the 0 used in the idle step 1 state.
                    topMargin =  20.dpToPx(safeContext())
                }
                binding.clRecordingContainer.makeVisible()
                binding.clDoneRecordingButton.makeVisible()
                // The bars started here keep animating until the next step is drawn, since each
                // non-recording branch calls stopAnimation.
                binding.recordingBarsView.startAnimation()
                binding.clRecordingSuccessfulContainer.makeGone()
                binding.clBackupSetupButton.makeGone()
                binding.clContinueToConfirmationButton.makeGone()
            }

            // The success container is shared with STEP_2_RECORDING_SAVED, so this branch sets its
            // font and both texts each time rather than keeping what the other branch left.
            VoiceEnrollmentStep.STEP_1_RECORDING_COMPLETE -> {
                binding.recordingBarsView.stopAnimation()
                binding.tvStepCount.text = getString(R.string.step_1_of_2)
                binding.tvTopAppBarTitle.text = safeContext().resources.getString(R.string.voice_enrollment)
                binding.ivConfirmVoiceIcon.makeGone()
                binding.tvSpeakThePhrase.text = safeContext().resources.getString(R.string.speak_the_phrase)
                binding.tvSpeakThePhrase.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    topMargin =  0.dpToPx(safeContext())
                }
                binding.tvPleaseSayThePhrase.text = safeContext().resources.getString(R.string.please_say_the_phrase_shown)
                binding.tvSayThisPhrase.text = safeContext().resources.getString(R.string.say_this_phrase)
                binding.tvSpeakNaturallyAtNormalVolume.makeVisible()
                binding.ivVoiceEnrollmentMicrophone.setImageResource(R.drawable.voice_enrollment)
                binding.clVoiceInfoContainer.makeGone()
                binding.clRecordingContainer.makeGone()
                binding.clDoneRecordingButton.makeGone()
                binding.clRecordingSuccessfulContainer.makeVisible()
                binding.tvRecordingSuccessful.typeface = ResourcesCompat.getFont(safeContext(), R.font.satoshi_bold)
                binding.tvRecordingSuccessful.text = safeContext().resources.getString(R.string.recording_successful)
                binding.tvVoiceSampleCaptured.text = safeContext().resources.getString(R.string.voice_sample_captured)
                binding.clBackupSetupButton.makeGone()
                binding.clContinueToConfirmationButton.makeVisible()
                binding.clContinueToConfirmationButton.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    topMargin =  36.dpToPx(safeContext())
                }
            }
            // The confirmation take gets its own title, phrase and microphone icon, hides the
            // volume hint, and hides the step 1 success container again.
            VoiceEnrollmentStep.STEP_2_TAP_TO_RECORD -> {
                binding.recordingBarsView.stopAnimation()
                binding.tvStepCount.text = getString(R.string.step_2_of_2)
                binding.tvTopAppBarTitle.text = safeContext().resources.getString(R.string.confirm_voice)
                binding.ivConfirmVoiceIcon.makeVisible()
                binding.tvSpeakThePhrase.text = safeContext().resources.getString(R.string.repeat_once_more)
                binding.tvSpeakThePhrase.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    topMargin =  16.dpToPx(safeContext())
                }
                binding.tvPleaseSayThePhrase.text = safeContext().resources.getString(R.string.say_the_same_phrase_to_confirm)
                binding.tvSayThisPhrase.text = safeContext().resources.getString(R.string.say_this_phrase_again)
                binding.tvBlueRocketSeven.text = safeContext().resources.getString(R.string.rainbow_butterfly_nine)
                binding.tvSpeakNaturallyAtNormalVolume.makeGone()
                binding.ivVoiceEnrollmentMicrophone.setImageResource(R.drawable.confirm_voice)
                binding.clVoiceInfoContainer.makeGone()
                binding.clRecordingContainer.makeGone()
                binding.clDoneRecordingButton.makeGone()
                binding.clRecordingSuccessfulContainer.makeGone()
                binding.clBackupSetupButton.makeGone()
                binding.clContinueToConfirmationButton.makeGone()
            }

            VoiceEnrollmentStep.STEP_2_RECORDING -> {
                binding.tvStepCount.text = getString(R.string.step_2_of_2)
                binding.tvTopAppBarTitle.text = safeContext().resources.getString(R.string.confirm_voice)
                binding.ivConfirmVoiceIcon.makeVisible()
                binding.tvSpeakThePhrase.text = safeContext().resources.getString(R.string.repeat_once_more)
                binding.tvSpeakThePhrase.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    topMargin =  16.dpToPx(safeContext())
                }
                binding.tvPleaseSayThePhrase.text = safeContext().resources.getString(R.string.say_the_same_phrase_to_confirm)
                binding.tvSayThisPhrase.text = safeContext().resources.getString(R.string.say_this_phrase_again)
                binding.tvSpeakNaturallyAtNormalVolume.makeGone()
                binding.ivVoiceEnrollmentMicrophone.setImageResource(R.drawable.confirm_voice)
                binding.clVoiceInfoContainer.makeGone()
                binding.clRecordingContainer.makeVisible()
                binding.clDoneRecordingButton.makeVisible()
                binding.recordingBarsView.startAnimation()
                binding.clRecordingSuccessfulContainer.makeGone()
                binding.clBackupSetupButton.makeGone()
                binding.clContinueToConfirmationButton.makeGone()
            }

            // Shows the backup setup button at once with a top margin of 50, without the success
            // message and delays used by STEP_2_RECORDING_SAVED.
            VoiceEnrollmentStep.STEP_2_COMPLETE -> {
                binding.recordingBarsView.stopAnimation()
                binding.tvStepCount.text = getString(R.string.step_2_of_2)
                binding.tvTopAppBarTitle.text = safeContext().resources.getString(R.string.confirm_voice)
                binding.ivConfirmVoiceIcon.makeVisible()
                binding.tvSpeakThePhrase.text = safeContext().resources.getString(R.string.repeat_once_more)
                binding.tvSpeakThePhrase.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    topMargin =  16.dpToPx(safeContext())
                }
                binding.tvPleaseSayThePhrase.text = safeContext().resources.getString(R.string.say_the_same_phrase_to_confirm)
                binding.tvSayThisPhrase.text = safeContext().resources.getString(R.string.say_this_phrase_again)
                binding.tvSpeakNaturallyAtNormalVolume.makeGone()
                binding.ivVoiceEnrollmentMicrophone.setImageResource(R.drawable.confirm_voice)
                binding.clVoiceInfoContainer.makeGone()
                binding.clRecordingContainer.makeGone()
                binding.clDoneRecordingButton.makeGone()
                binding.clRecordingSuccessfulContainer.makeGone()
                binding.clBackupSetupButton.makeVisible()
                binding.clBackupSetupButton.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    topMargin =  50.dpToPx(safeContext())
                }
                binding.clContinueToConfirmationButton.makeGone()
            }

            // The backup button is hidden here and revealed later by the delayed callback below.
            VoiceEnrollmentStep.STEP_2_RECORDING_SAVED -> {
                binding.recordingBarsView.stopAnimation()
                binding.tvStepCount.text = getString(R.string.step_2_of_2)
                binding.tvTopAppBarTitle.text = safeContext().resources.getString(R.string.confirm_voice)
                binding.ivConfirmVoiceIcon.makeVisible()
                binding.tvSpeakThePhrase.text = safeContext().resources.getString(R.string.repeat_once_more)
                binding.tvSpeakThePhrase.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    topMargin =  16.dpToPx(safeContext())
                }
                binding.tvPleaseSayThePhrase.text = safeContext().resources.getString(R.string.say_the_same_phrase_to_confirm)
                binding.tvSayThisPhrase.text = safeContext().resources.getString(R.string.say_this_phrase_again)
                binding.tvSpeakNaturallyAtNormalVolume.makeGone()
                binding.ivVoiceEnrollmentMicrophone.setImageResource(R.drawable.confirm_voice)
                binding.clVoiceInfoContainer.makeGone()
                binding.clRecordingContainer.makeGone()
                binding.clDoneRecordingButton.makeGone()
                binding.clRecordingSuccessfulContainer.makeVisible()
                binding.tvRecordingSuccessful.typeface = ResourcesCompat.getFont(safeContext(), R.font.satoshi_black)
                binding.tvRecordingSuccessful.text = safeContext().resources.getString(R.string.voice_saved_successfully)
                binding.tvVoiceSampleCaptured.text = safeContext().resources.getString(R.string.your_parent_profile_has_been_created)
                binding.clBackupSetupButton.makeGone()
                binding.clContinueToConfirmationButton.makeGone()
                // Hide the success message and reveal the next button only if still in the saved state
                binding.clRecordingSuccessfulContainer.postDelayed({
                    // The isAdded and step checks make a late callback do nothing if the fragment
                    // was removed or the step changed during the 2000 ms wait.
                    if (isAdded && parentVoiceEnrollmentViewModel.stepState.value == VoiceEnrollmentStep.STEP_2_RECORDING_SAVED) {
                        binding.clRecordingSuccessfulContainer.makeGone()
                    }
                }, 2000)
                // The button appears at 1000 ms, before the message is hidden at 2000 ms, so for
                // about one second the success message and the backup setup button are both
                // visible.
                binding.clBackupSetupButton.postDelayed({
                    if (isAdded && parentVoiceEnrollmentViewModel.stepState.value == VoiceEnrollmentStep.STEP_2_RECORDING_SAVED) {
                        binding.clBackupSetupButton.makeVisible()
                        binding.clBackupSetupButton.updateLayoutParams<ConstraintLayout.LayoutParams> {
                            topMargin =  50.dpToPx(safeContext())
                        }
                    }
                }, 1000)
            }
        }
    }

    /**
     * Returns the fragment's context, else its activity, else the injected application context, so
     * resource lookups always get a non-null context.
     */
    private fun safeContext(): Context = context ?: activity ?: applicationContext
    companion object {
        private const val TAG = "ParentVoiceEnroll"

        @JvmStatic
        fun onSystemBackPressed(f: ParentVoiceEnrollmentFragment, callback: OnBackPressedCallback): Any = with(f) {
            findNavController().popBackStack()
        }
    }
}
