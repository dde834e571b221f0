/*
 * Edits the silent-alarm settings: a keyword, a phone number, a contact method (SMS, call or both)
 * and an emergency message, with speech input for the keyword. The view model's
 * securitySettingsState fills the form, and the form's values go back through saveSettings.
 * Turning the switch off saves a disabled copy at once. Save validates the form, checks or
 * requests the permissions the contact method needs, then saves and navigates up. Speech input
 * goes from the mic button through the microphone checks to toggleListening, which starts the
 * recognizer and opens a dialog that shows partial and final text. The recognizer and dialog are
 * stopped on pause and torn down with the view.
 */
package com.mirera.vgep.fragment.chat

import com.bumptech.glide.f_2

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.mirera.domain.model.ContactType
import com.mirera.domain.model.SecuritySettings
import com.mirera.vgep.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.Locale
import kotlin.math.abs
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.viewmodel.SecuritySettingsViewModel
import app.ui.binding.VoiceDialogBinding as DialogSpeechRecognitionBinding
import com.mirera.vgep.databinding.FragmentSecuritySettingsBinding
import com.permissionx.guolindev.PermissionX
import javax.inject.Inject

/**
 * The form's switch, radio group and text-watcher listeners are attached in onViewCreated before
 * the settings flow is collected. Each emission from that flow then goes through the same
 * listeners the user's own edits trigger.
 */
class SecuritySettingsFragment : Hilt_SecuritySettingsFragment() {

    internal val securitySettingsViewModel: SecuritySettingsViewModel by viewModels()

    private val TAG = "SecuritySettingsFragment"

    /**
     * Resolved lazily on first use, so the lookup happens only after the fragment is attached to a
     * navigation host.
     */
    private val navController by lazy { findNavController() }

    /**
     * Assigned in onCreateView. Every method that touches the form relies on this binding, so none
     * of them may run before that point.
     */
    private lateinit var binding: FragmentSecuritySettingsBinding

    /**
     * Stays uninitialized when the device reports no recognition service. Every use checks
     * ::speechRecognizer.isInitialized first for that reason.
     */
    private lateinit var speechRecognizer: SpeechRecognizer
    private lateinit var recognizerIntent: Intent
    /**
     * Set true only by toggleListening's start branch. The recognition callbacks (end of speech,
     * error, results), the dialog's OK button, onPause, onDestroyView and a failed toggle all
     * clear it.
     */
    private var isSpeechRecognizerListening = false
    @Inject
    lateinit var applicationContext: Context
    /**
     * Rebuilt from the whole form on every edit of the emergency message. This class only writes
     * it.
     */
    internal var currentSettings: SecuritySettings? = null
    /**
     * Non-null only while a speech dialog is open. The dialog's dismiss listener and
     * hideSpeechRecognitionDialog both reset it to null.
     */
    private var speechDialog: AlertDialog? = null
    /**
     * Bound to the same inflated view as speechDialog and cleared together with it. Text updates
     * and the repeating mic pulse stop once it is null.
     */
    private var speechDialogBinding: DialogSpeechRecognitionBinding? = null
    private var isCheckingPermissions = false
    /**
     * Set true as soon as the save-without-permissions warning is shown. It is not reset if the
     * user then cancels.
     */
    internal var hasMissingPermissions = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSecuritySettingsBinding.inflate(inflater, container, false)

        // Pads the root by the left, right and bottom insets of the requested types. Top padding
        // is forced to 0.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(519)
            v.updatePadding(
                left = systemBars.left,
                top = 0,
                right = systemBars.right,
                bottom = systemBars.bottom
            )
            // The insets are returned unconsumed, so child views still receive them after this
            // padding is applied.
            insets
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This sets the soft-input mode on the host activity's window, not on this fragment's view
        // alone.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED)

        // Must run first: setupSpeechRecognizerListeners returns early unless the recognizer
        // created here exists.
        initializeSpeechRecognizer()
        setupSpeechRecognizerListeners()
        setupListeners()
        // Runs after setupListeners, so the switch listener and the message TextWatcher are
        // already attached when the first emission fills the form.
        observeSecuritySettings()
        setupKeyboardBehavior()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Copies the on-screen values into the view model's state.
        saveCurrentFormState()
    }

    private fun saveCurrentFormState() {
        val currentEnabled = binding.switchSilentAlarm.isChecked
        val currentKeyword = binding.etKeyword.text.toString().trim()
        val currentPhoneNumber = binding.etPhoneNumber.text.toString().trim()
        val currentMessage = binding.etEmergencyMessage.text.toString().trim()
        val currentContactType = when {
            binding.rbSms.isChecked -> ContactType.SMS
            binding.rbCall.isChecked -> ContactType.CALL
            binding.rbBoth.isChecked -> ContactType.BOTH
            else -> ContactType.SMS
        }

        // update applies copy to the current value. If the state is still null, it stays null and
        // the typed values are not kept.
        securitySettingsViewModel.securitySettingsState.update {
            it?.copy(
                isSilentAlarmEnabled = currentEnabled,
                keyword = currentKeyword,
                phoneNumber = currentPhoneNumber,
                contactType = currentContactType,
                message = currentMessage
            )
        }
    }

    private fun setupKeyboardBehavior() {
        // Each listener below checks isAdded and view again inside its posted runnable, because
        // the fragment may lose its view between posting and running.
        if (!isAdded || view == null) return

        binding.etKeyword.setOnClickListener {
            if (isAdded && view != null) {
                // The post defers the scroll to the next pass of the message queue, after the
                // click or focus change has been processed.
                binding.scrollViewSecurity.post {
                    if (isAdded && view != null) {
                        binding.scrollViewSecurity.smoothScrollTo(0, binding.clKeywordContainer.top)
                    }
                }
            }
        }
        binding.etKeyword.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && isAdded && view != null) {
                binding.scrollViewSecurity.post {
                    if (isAdded && view != null) {
                        binding.scrollViewSecurity.smoothScrollTo(0, binding.clKeywordContainer.top)
                    }
                }
            }
        }

        binding.etPhoneNumber.setOnClickListener {
            if (isAdded && view != null) {
                binding.scrollViewSecurity.post {
                    if (isAdded && view != null) {
                        binding.scrollViewSecurity.smoothScrollTo(0, binding.etPhoneNumber.top)
                    }
                }
            }
        }
        binding.etPhoneNumber.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && isAdded && view != null) {
                binding.scrollViewSecurity.post {
                    if (isAdded && view != null) {
                        binding.scrollViewSecurity.smoothScrollTo(0, binding.etPhoneNumber.top)
                    }
                }
            }
        }

        binding.etEmergencyMessage.setOnClickListener {
            if (isAdded && view != null) {
                binding.scrollViewSecurity.post {
                    if (isAdded && view != null) {
                        try {
                            binding.scrollViewSecurity.smoothScrollTo(
                                0, binding.llEmergencyMessageContainer.bottom
                            )
                        } catch (e: Exception) {
                            f_2.logDebug(this, "$TAG Error scrolling on click: ${e.message}")
                        }
                    }
                }
                // A second scroll 350 ms later targets the container's bottom again, using the
                // layout as it stands after that delay. The first scroll alone would use the
                // layout at the moment of the tap.
                binding.scrollViewSecurity.postDelayed({
                    if (isAdded && view != null) {
                        try {
                            binding.scrollViewSecurity.smoothScrollTo(
                                0, binding.llEmergencyMessageContainer.bottom
                            )
                        } catch (e: Exception) {
                            f_2.logDebug(this, "$TAG Error scrolling delayed: ${e.message}")
                        }
                    }
                }, 350)
            }
        }
        binding.etEmergencyMessage.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && isAdded && view != null) {
                binding.scrollViewSecurity.post {
                    if (isAdded && view != null) {
                        try {
                            binding.scrollViewSecurity.smoothScrollTo(
                                0, binding.llEmergencyMessageContainer.bottom
                            )
                        } catch (e: Exception) {
                            f_2.logDebug(this, "$TAG Error scrolling on focus: ${e.message}")
                        }
                    }
                }
                binding.scrollViewSecurity.postDelayed({
                    if (isAdded && view != null) {
                        try {
                            binding.scrollViewSecurity.smoothScrollTo(
                                0, binding.llEmergencyMessageContainer.bottom
                            )
                        } catch (e: Exception) {
                            f_2.logDebug(this, "$TAG Error scrolling delayed on focus: ${e.message}")
                        }
                    }
                }, 350)
            }
        }

        // setOnTouchListener keeps one listener per view. This call replaces the identical
        // listener already set in setupListeners.
        setupEmergencyMessageTouchListener(0f, 0f)
    }

    private fun initializeSpeechRecognizer() {
        try {
            getContext()?.let { context ->
                if (!SpeechRecognizer.isRecognitionAvailable(context)) {
                    f_2.logDebug(context, "$TAG Speech recognition not available on this device")
                    // This return leaves initializeSpeechRecognizer itself, not only the let
                    // block, so the recognizer and intent stay unassigned.
                    return
                }

                speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context)
                recognizerIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
                    putExtra(
                        RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
                    )
                    putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault())
                    // Partial results make the recognizer call onPartialResults, which updates the
                    // dialog text while the user is still speaking.
                    putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
                    // Only one candidate is requested. onResults and onPartialResults read index 0
                    // of the returned list.
                    putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1)
                }

                f_2.logDebug(context, "$TAG Speech recognizer initialized successfully")
            }
        } catch (e: Exception) {
            f_2.logDebug(this, "$TAG Error initializing speech recognizer: ${e.message}")
        }
    }

    private fun updateSpeechDialogText(text: String?) {
        try {
            // A null text is shown as empty. Nothing happens when no dialog binding exists.
            speechDialogBinding?.recognizedText?.text = text.orEmpty()
        } catch (e: Exception) {
            f_2.logDebug(this, "$TAG Error updating speech dialog text: ${e.message}")
        }
    }

    private fun setupListeners() {
        // Order matters here: the touch listener and TextWatcher are attached before any switch or
        // radio listener can fire.
        setupEmergencyMessageTouchListener(0f, 0f)
        setupTextWatcher()

        binding.ivBack.setOnClickListener {
            f_2.performHapticClick(it)
            navController.navigateUp()
        }

        binding.btnSave.setOnClickListener {
            f_2.performHapticClick(it)
            // The whole save path (validation, permissions, saving and navigation) starts here.
            requestRequiredPermissionsAndSave()
        }

        binding.btnMicKeyword.setOnClickListener {
            f_2.performHapticClick(it)
            // toggleListening runs only after availability, mute and RECORD_AUDIO checks pass. If
            // the permission is missing, it runs later from the request callback.
            checkRecordingPermission {
                toggleListening()
            }
        }

        binding.switchSilentAlarm.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                enableOrDisableForm(true)
                updateMessageFieldBasedOnContactType()
            } else {
                enableOrDisableForm(false)
                // Disabling saves at once. Enabling saves nothing until Save is pressed.
                saveDisabledState()
            }
        }

        // Any change of contact method re-runs the rule that shows the message field only for SMS
        // or BOTH while the switch is on.
        binding.rgContactMethod
            .setOnCheckedChangeListener { _, _ ->
                updateMessageFieldBasedOnContactType()
            }
    }

    /**
     * Unlike Save, this path runs no validation. Empty keyword or phone fields are stored as they
     * are, with the alarm marked off.
     */
    private fun saveDisabledState() {
        f_2.logDebug(this, "$TAG: Saving DISABLED state from switch")

        val keyword = binding.etKeyword.text.toString().trim()
        val phoneNumber = binding.etPhoneNumber.text.toString().trim()

        // If no radio button is checked, the contact type falls back to SMS.
        val contactType = when {
            binding.rbSms.isChecked -> ContactType.SMS
            binding.rbCall.isChecked -> ContactType.CALL
            binding.rbBoth.isChecked -> ContactType.BOTH
            else -> ContactType.SMS
        }

        val currentMessage = binding.etEmergencyMessage.text.toString().trim()

        val disabledSettings = SecuritySettings(
            isSilentAlarmEnabled = false,
            keyword = keyword,
            phoneNumber = phoneNumber,
            contactType = contactType,
            message = currentMessage
        )

        securitySettingsViewModel.saveSettings(disabledSettings)
    }

    /**
     * The switch state wins over the contact method. With the switch off, the message field is
     * hidden even when SMS is selected. With it on, SMS shows the field, CALL hides it and BOTH
     * shows it.
     */
    private fun updateMessageFieldBasedOnContactType() {
        val silentAlarmEnabled = binding.switchSilentAlarm.isChecked

        if (!silentAlarmEnabled) {
            updateMessageFieldState(false)
        } else {
            val requiresMessage = when {
                binding.rbSms.isChecked -> true
                binding.rbCall.isChecked -> false
                binding.rbBoth.isChecked -> true
                else -> false
            }
            updateMessageFieldState(requiresMessage)
        }
    }

    /**
     * Enabling makes the field editable and fades the instruction and container from their current
     * alpha to 1 over 300 ms. Disabling makes it non-focusable and fades both to 0, passing each
     * view to a FragmentRunnable end action.
     */
    private fun updateMessageFieldState(enabled: Boolean) {
        binding.apply {
            etEmergencyMessage.apply {
                isEnabled = enabled
                isFocusable = enabled
                isFocusableInTouchMode = enabled
            }

            if (enabled) {
                // A view that was not visible is first set to alpha 0 and made visible, so it
                // fades in instead of appearing at full opacity.
                if (tvEmergencyMessageInstruction.isVisible == false) {
                    tvEmergencyMessageInstruction.apply {
                        alpha = 0f
                        isVisible = true
                    }
                }

                if (llEmergencyMessageContainer.isVisible == false) {
                    llEmergencyMessageContainer.apply {
                        alpha = 0f
                        isVisible = true
                        // The multi-line text input type is set only when the container is being
                        // revealed, not on every enable.
                        etEmergencyMessage.inputType =
                            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                    }
                }

                tvEmergencyMessageInstruction.animate()
                    .alpha(1f)
                    .setDuration(300)
                    .start()

                llEmergencyMessageContainer.animate()
                    .alpha(1f)
                    .setDuration(300)
                    .start()
            } else {
                // ViewPropertyAnimator runs an end action only if its animation finishes. A later
                // animate call on the same view cancels this one, and then its end action does not
                // run.
                tvEmergencyMessageInstruction.animate()
                    .alpha(0f)
                    .setDuration(300)
                    .withEndAction(FragmentRunnable(tvEmergencyMessageInstruction, 1))
                    .start()

                llEmergencyMessageContainer.animate()
                    .alpha(0f)
                    .setDuration(300)
                    .withEndAction(FragmentRunnable(llEmergencyMessageContainer, 1))
                    .start()
            }
        }
    }

    /**
     * The switch handler and populateUIWithSettings call this. It toggles whether the keyword,
     * phone, radio and save controls accept input, and animates their visibility over 300 ms.
     */
    private fun enableOrDisableForm(enable: Boolean) {
        binding.apply {
            f_2.logDebug(this, "$TAG enableOrDisableForm: $enable")

            etKeyword.isEnabled = enable
            etPhoneNumber.isEnabled = enable
            rbSms.isEnabled = enable
            rbCall.isEnabled = enable
            rbBoth.isEnabled = enable
            btnSave.isEnabled = enable

            // These views fade out and end GONE when disabling, and fade back in when enabling.
            btnMicKeyword.animateViewVisibility(enable, 300)
            tvKeyword.animateViewVisibility(enable, 300)
            tvPersonalSafety.animateViewVisibility(enable, 300)
            tvKeywordInstruction.animateViewVisibility(enable, 300)
            etKeyword.animateViewVisibility(enable, 300)
            tvPhoneInstruction.animateViewVisibility(enable, 300)
            etPhoneNumber.animateViewVisibility(enable, 300)
            rgContactMethod.animateViewVisibility(enable, 300)
            btnSave.animateViewVisibility(enable, 300)
        }

        // This is called last so the message field follows the switch and contact method, not the
        // enable argument. With enable true but CALL selected, the message field still hides.
        updateMessageFieldBasedOnContactType()
    }

    /**
     * Showing a GONE view starts it at alpha 0 and fades it to 1. An already visible view just
     * animates to 1. Hiding fades to 0, then sets the view GONE through isVisible = false.
     */
    private fun View.animateViewVisibility(visible: Boolean, duration: Long) {
        if (visible) {
            if (this.isVisible == false) {
                alpha = 0f
                isVisible = true
            }
            animate().alpha(1f).setDuration(duration).start()
        } else {
            // If a show call starts before these 300 ms end, the fade-out is cancelled and the
            // view is never set GONE.
            animate().alpha(0f).setDuration(duration).withEndAction {
                isVisible = false
            }.start()
        }
    }

    private fun setupSpeechRecognizerListeners() {
        try {
            // Setting listeners on an uninitialized lateinit property would throw, so the method
            // bails out here.
            if (!::speechRecognizer.isInitialized) {
                f_2.logDebug(this, "$TAG Cannot setup listeners - speech recognizer not initialized")
                return
            }

            getContext()?.let { context ->
                speechRecognizer.setRecognitionListener(object : RecognitionListener {
                    override fun onReadyForSpeech(params: Bundle?) {
                        f_2.logDebug(this, "$TAG Speech recognizer ready for speech")
                        // Each toast goes through safeToast, which does nothing once the fragment
                        // is no longer added.
                        lifecycleScope.launch {
                            safeToast(getString(R.string.speak_now))
                        }
                    }

                    override fun onBeginningOfSpeech() {
                        f_2.logDebug(this, "$TAG Beginning of speech detected")
                        lifecycleScope.launch {
                            safeToast(getString(R.string.listening))
                        }
                    }

                    override fun onRmsChanged(rmsdB: Float) {
                    }

                    override fun onBufferReceived(buffer: ByteArray?) {
                    }

                    // The flag clears here, but the dialog stays open until onResults or onError
                    // dismisses it.
                    override fun onEndOfSpeech() {
                        f_2.logDebug(this, "$TAG End of speech detected")
                        isSpeechRecognizerListening = false
                    }

                    // SPEECH_TIMEOUT and NO_MATCH share the same text. Any code not listed is
                    // shown with its number, for example "Unknown error: 42".
                    override fun onError(error: Int) {
                        val errorMessage = when (error) {
                            SpeechRecognizer.ERROR_AUDIO -> "Audio recording error"
                            SpeechRecognizer.ERROR_CLIENT -> "Client side error"
                            SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS -> "Insufficient permissions"
                            SpeechRecognizer.ERROR_NETWORK -> "Network error"
                            SpeechRecognizer.ERROR_NETWORK_TIMEOUT -> "Network timeout"
                            SpeechRecognizer.ERROR_NO_MATCH -> "No speech input"
                            SpeechRecognizer.ERROR_RECOGNIZER_BUSY -> "RecognitionService busy"
                            SpeechRecognizer.ERROR_SERVER -> "Server error"
                            SpeechRecognizer.ERROR_SPEECH_TIMEOUT -> "No speech input"
                            else -> "Unknown error: $error"
                        }

                        f_2.logDebug(this, "$TAG Speech recognition error: $errorMessage")
                        isSpeechRecognizerListening = false
                        lifecycleScope.launch {
                            safeToast("Speech recognition error: $errorMessage")
                            hideSpeechRecognitionDialog()
                        }
                    }

                    override fun onResults(results: Bundle?) {
                        f_2.logDebug(this, "$TAG Speech recognition final results")
                        isSpeechRecognizerListening = false

                        val matches = results
                            ?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                        // A null bundle, a missing RESULTS_RECOGNITION list or an empty list all
                        // take the no-speech branch below.
                        if (!matches.isNullOrEmpty()) {
                            val finalText = matches[0]
                            f_2.logDebug(this, "$TAG Final result: $finalText")
                            updateSpeechDialogText(finalText)
                            // Writing the keyword field does not trigger the TextWatcher, which is
                            // attached only to the emergency message field. So currentSettings is
                            // not rebuilt here.
                            binding.etKeyword.setText(finalText)

                            if (isAdded && view != null) {
                                lifecycleScope.launch {
                                    safeToast("Keyword updated: $finalText")
                                }
                                binding.scrollViewSecurity.smoothScrollTo(0, binding.clKeywordContainer.bottom)
                            }

                            // The dialog stays up for 1000 ms, showing the final text before it is
                            // dismissed. onDestroyView removes pending posts only through the
                            // scroll view's handler.
                            binding.clKeywordContainer.postDelayed({
                                hideSpeechRecognitionDialog()
                            }, 1000)
                        } else {
                            f_2.logDebug(this, "$TAG No speech recognition results")
                            lifecycleScope.launch {
                                safeToast(getString(R.string.no_speech_detected))
                                hideSpeechRecognitionDialog()
                            }
                        }
                    }

                    override fun onPartialResults(partialResults: Bundle?) {
                        // Partial results only change the dialog text. The keyword field is
                        // written only by onResults.
                        partialResults
                            ?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                            ?.let { matches ->
                                if (matches.isNotEmpty()) {
                                    val partialText = matches[0]
                                    f_2.logDebug(this, "$TAG Partial result: $partialText")
                                    updateSpeechDialogText(partialText)
                                }
                            }
                    }

                    override fun onEvent(eventType: Int, params: Bundle?) {
                        f_2.logDebug(this, "$TAG Speech recognition event: $eventType")
                    }
                })

                f_2.logDebug(context, "$TAG Speech recognition listeners setup successfully")
            }

        } catch (e: Exception) {
            f_2.logDebug(this, "$TAG Error setting up speech recognition listeners: ${e.message}")
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupEmergencyMessageTouchListener(initialX: Float, initialY: Float) {
        var startX = initialX
        var startY = initialY
        binding.etEmergencyMessage
            .setOnTouchListener { v, event ->
                try {
                    // Masking removes the pointer-index bits, so the action matches the constants
                    // below even when several fingers are down.
                    when (event.action and MotionEvent.ACTION_MASK) {
                        MotionEvent.ACTION_DOWN -> {
                            startX = event.x
                            startY = event.y
                            // performClick reports the touch as a click to accessibility services.
                            // This does not run the field's click listener twice, because the
                            // listener returns false and the view still processes the event
                            // itself.
                            v.performClick()
                        }

                        MotionEvent.ACTION_MOVE -> {
                            val deltaX = abs(event.x - startX)
                            val deltaY = abs(event.y - startY)

                            // Let the field scroll itself once the finger has moved noticeably
                            if (deltaY > 10 || deltaX > 10) {
                                v.parent?.requestDisallowInterceptTouchEvent(true)
                            }
                        }

                        // Interception is allowed again when the gesture ends, so the next touch
                        // starts with normal parent scrolling.
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            v.parent?.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                } catch (e: Exception) {
                    f_2.logDebug(this, "$TAG Error in touch listener: ${e.message}")
                }
                // Returning false leaves the event to the EditText itself, so cursor placement,
                // selection and text scrolling keep working.
                false
            }
    }

    private fun setupTextWatcher() {
        binding.etEmergencyMessage
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?, start: Int, before: Int, count: Int
                ) {
                }

                // Every keystroke in the message field takes the whole form into currentSettings;
                // only Save (after validation) or the switch turned off stores it.
                override fun afterTextChanged(s: Editable?) {
                    val currentPhoneNumber = binding.etPhoneNumber.text.toString().trim()
                    val currentKeyword = binding.etKeyword.text.toString().trim()
                    // BOTH is checked first and is also the fallback when no radio is checked.
                    // Elsewhere in this class the fallback is SMS.
                    val currentBothChecked = binding.rbBoth.isChecked
                    val currentSMSChecked = binding.rbSms.isChecked
                    val currentCallChecked = binding.rbCall.isChecked

                    currentSettings = SecuritySettings(
                        isSilentAlarmEnabled = binding.switchSilentAlarm.isChecked,
                        keyword = currentKeyword,
                        phoneNumber = currentPhoneNumber,
                        contactType = when {
                            currentBothChecked -> ContactType.BOTH
                            currentSMSChecked -> ContactType.SMS
                            currentCallChecked -> ContactType.CALL
                            else -> ContactType.BOTH
                        },
                        message = s?.toString().orEmpty()
                    )

                    // The count uses the untrimmed text. For example, "Help me " counts as 8
                    // characters although saving trims it to 7.
                    val length = s?.length ?: 0
                    binding.tvCharacterCount.text = getString(R.string.character_count, length)
                }
            })
    }

    /**
     * Checks run in this order: recognition service, then microphone mute, then the RECORD_AUDIO
     * grant. The first failure shows a toast and returns without running the action.
     */
    private fun checkRecordingPermission(action: () -> Unit) {
        try {
            getContext()?.let { context ->
                if (!SpeechRecognizer.isRecognitionAvailable(context)) {
                    safeToast("Speech recognition not available on this device")
                    return
                }

                if (!isMicrophoneEnabled(context)) {
                    safeToast("Microphone is disabled. Please enable it in Settings.")
                    return
                }

                // With the permission already granted, the action runs at once. Otherwise it is
                // handed to the PermissionX request and runs only if the grant succeeds.
                if (ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.RECORD_AUDIO
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    action()
                } else {
                    requestMicrophonePermission(action)
                }
            }
        } catch (e: Exception) {
            f_2.logDebug(this, "$TAG Error checking recording permission: ${e.message}")
            safeToast("Error accessing microphone")
        }
    }

    private fun requestMicrophonePermission(action: () -> Unit) {
        try {
            // PermissionX shows the rationale dialog for denials that can still be asked again. It
            // shows the settings dialog for denials that can no longer be requested.
            val builder = PermissionX.init(this)
                .permissions(listOf(Manifest.permission.RECORD_AUDIO))
            builder.onExplainRequestReason { scope, deniedList ->
                scope.showRequestReasonDialog(
                    deniedList,
                    "Microphone permission is required for voice input",
                    "OK",
                    "Cancel"
                )
            }
            builder.onForwardToSettings { scope, deniedList ->
                scope.showForwardToSettingsDialog(
                    deniedList,
                    "You need to allow microphone permission in Settings manually",
                    "OK"
                )
            }
            // The callback receives the fragment before the action. The required-permissions
            // request passes them in the opposite order.
            builder.request(SecuritySettingsResultCallback(this, action))
        } catch (e: Exception) {
            f_2.logDebug(this, "$TAG Error requesting microphone permission: ${e.message}")
            safeToast("Error requesting microphone permission")
        }
    }

    /**
     * This blocks voice input only when the AudioManager reports the microphone as muted. A
     * missing service or an exception counts as enabled.
     */
    private fun isMicrophoneEnabled(context: Context): Boolean {
        return try {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
                ?: return true
            !audioManager.isMicrophoneMute
        } catch (e: Exception) {
            f_2.logDebug(this, "$TAG Error checking microphone state: ${e.message}")
            true
        }
    }

    private fun showSpeechRecognitionDialog() {
        try {
            getContext()?.let { context ->
                val dialogView = LayoutInflater.from(context)
                    .inflate(R.layout.dialog_speech_recognition, null)

                // Built without a title or buttons. The inflated layout supplies the OK button,
                // the mic image and the text.
                val dialog = AlertDialog.Builder(context).create()
                dialog.setView(dialogView)
                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // Not cancelable, so back and outside taps do nothing. Only the OK button or
                // hideSpeechRecognitionDialog closes it.
                dialog.setCancelable(false)

                val btnDialogOk = dialogView.findViewById<Button>(R.id.btn_ok)!!
                val ivMicDialog = dialogView.findViewById<ImageFilterView>(R.id.iv_mic_dialog)!!
                val tvRecognizedText =
                    dialogView.findViewById<TextView>(R.id.tv_recognized_text)!!
                val cardSpeech = dialogView.findViewById<CardView>(R.id.card_speech)!!

                // Clearing both references here also stops the mic pulse loop, which checks
                // speechDialog before each repeat.
                dialog.setOnDismissListener {
                    speechDialog = null
                    speechDialogBinding = null
                }

                // Consume taps on the card
                cardSpeech.setOnClickListener { }

                btnDialogOk.setOnClickListener { it ->
                    f_2.performHapticClick(it)
                    f_2.logDebug(this, "$TAG Speech dialog OK button clicked")
                    if (isSpeechRecognizerListening) {
                        speechRecognizer.stopListening()
                        isSpeechRecognizerListening = false
                    }
                    dialog.dismiss()
                }

                tvRecognizedText.text = getString(R.string.speak_now)

                // Bound after the OK handler and the initial text are set on the same view, so
                // later text updates go through this binding.
                speechDialogBinding = DialogSpeechRecognitionBinding.bind(dialogView)

                // One grow-and-shrink cycle (600 ms up to 1.2×, 600 ms back to 1×). Then, if the
                // dialog is still showing, the repeating pulse starts 100 ms later.
                ivMicDialog
                    .animate()
                    .scaleX(1.2f)
                    .scaleY(1.2f)
                    .setDuration(600)
                    .withEndAction {
                        ivMicDialog
                            .animate()
                            .scaleX(1.0f)
                            .scaleY(1.0f)
                            .setDuration(600)
                            .withEndAction {
                                if (dialog.isShowing) {
                                    ivMicDialog.postDelayed({
                                        if (dialog.isShowing) {
                                            startMicPulseAnimation()
                                        }
                                    }, 100)
                                }
                            }.start()
                    }.start()

                // Stored just before show, so a dismissal through the OK button finds this dialog
                // and clears it.
                speechDialog = dialog

                dialog.show()
            }
        } catch (e: Exception) {
            f_2.logDebug(this, "$TAG Error showing speech dialog: ${e.message}")
        }
    }

    private fun hideSpeechRecognitionDialog() {
        try {
            // Dismissing triggers the dismiss listener, which already nulls both fields. The
            // assignments below also cover the case where no dialog was open.
            speechDialog?.dismiss()
            speechDialog = null
            speechDialogBinding = null
        } catch (e: Exception) {
            f_2.logDebug(this, "$TAG Error hiding speech dialog: ${e.message}")
        }
    }

    /**
     * Each cycle takes 1300 ms: 600 ms grow, 600 ms shrink, 100 ms pause. It re-checks
     * speechDialog before and after the pause, so the loop ends within one cycle of a dismissal.
     */
    private fun startMicPulseAnimation() {
        speechDialogBinding?.micImage
            ?.animate()
            ?.scaleX(1.2f)
            ?.scaleY(1.2f)
            ?.setDuration(600)
            ?.withEndAction {
                speechDialogBinding?.micImage
                    ?.animate()
                    ?.scaleX(1.0f)
                    ?.scaleY(1.0f)
                    ?.setDuration(600)
                    ?.withEndAction {
                        // The isShowing checks read the current speechDialog, so a newer dialog
                        // can continue this loop.
                        if (speechDialog?.isShowing == true) {
                            speechDialogBinding?.micImage?.postDelayed({
                                if (speechDialog?.isShowing == true) {
                                    startMicPulseAnimation()
                                }
                            }, 100)
                        }
                    }?.start()
            }?.start()
    }

    private fun toggleListening() {
        try {

            // This is reached when the device reported no recognition service at start-up, even
            // though checkRecordingPermission passed.
            if (!::speechRecognizer.isInitialized) {
                f_2.logDebug(this, "$TAG Speech recognizer not initialized")
                safeToast("Speech recognition not available")
                return
            }

            if (isAdded && context != null) {
                if (!isSpeechRecognizerListening) {
                    f_2.logDebug(this, "$TAG Starting speech recognition")
                    // The dialog opens right after startListening. The recognizer's callbacks then
                    // update and close it.
                    speechRecognizer.startListening(recognizerIntent)
                    isSpeechRecognizerListening = true
                    showSpeechRecognitionDialog()
                } else {
                    f_2.logDebug(this, "$TAG Stopping speech recognition")
                    speechRecognizer.stopListening()
                    isSpeechRecognizerListening = false
                    hideSpeechRecognitionDialog()
                }
            } else {
                f_2.logDebug(this, "$TAG Fragment not in valid state for speech recognition")
            }
        } catch (e: Exception) {
            f_2.logDebug(this, "$TAG Error toggling speech recognition: ${e.message}")
            isSpeechRecognizerListening = false
            safeToast("Error starting voice input")
        }
    }

    /**
     * Flow: validate the form; if every permission for the contact method is granted, save and go
     * back. Otherwise show the rationale dialog. Continue requests the permissions and saves if
     * all are granted, and shows the limited-functionality warning if not. Cancel does nothing.
     */
    private fun requestRequiredPermissionsAndSave() {
        val settings = validateAndPrepareSettings() ?: return

        if (hasRequiredPermissionsForSettings(settings)) {
            f_2.logDebug(this, "$TAG all permissions already granted - saving settings directly")
            securitySettingsViewModel.saveSettings(settings)
            navController.navigateUp()
            return
        }

        // The Skip button in this dialog does not call onResult. It re-validates the form and
        // opens the warning dialog itself.
        showPermissionRationaleDialog(settings.contactType) { shouldRequest ->
            if (shouldRequest) {
                requestRequiredPermissions { allGranted ->
                    if (allGranted) {
                        f_2.logDebug(this, "$TAG all permissions granted - saving settings")
                        securitySettingsViewModel.saveSettings(settings)
                        navController.navigateUp()
                    } else {
                        showSaveWithoutPermissionsDialog(settings)
                    }
                }
            }
        }
    }

    /**
     * SMS needs SEND_SMS. CALL needs CALL_PHONE and READ_PHONE_STATE. BOTH needs all three. Every
     * listed permission must be granted, and requireContext throws if the fragment is detached.
     */
    internal fun hasRequiredPermissionsForSettings(settings: SecuritySettings): Boolean {
        val requiredPermissions =
            when (settings.contactType) {
                ContactType.SMS -> {
                    listOf(Manifest.permission.SEND_SMS)
                }
                ContactType.CALL -> {
                    listOf(
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_PHONE_STATE
                    )
                }
                ContactType.BOTH -> {
                    listOf(
                        Manifest.permission.SEND_SMS,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_PHONE_STATE
                    )
                }
            }

        if (requiredPermissions.isEmpty()) return true

        // all stops at the first missing permission. For example, with SEND_SMS granted but
        // CALL_PHONE missing, BOTH returns false.
        return requiredPermissions.all { permission ->
            PermissionX.isGranted(requireContext(), permission)
        }
    }

    /**
     * Returns null and shows a toast for the first rule that fails. Otherwise it returns settings
     * built from the trimmed fields with the alarm marked enabled.
     */
    private fun validateAndPrepareSettings(): SecuritySettings? {
        val keyword = binding.etKeyword.text.toString().trim()
        val phoneNumber = binding.etPhoneNumber.text.toString().trim()
        val emergencyMessage = binding.etEmergencyMessage.text.toString().trim()

        val contactType = when {
            binding.rbSms.isChecked -> ContactType.SMS
            binding.rbCall.isChecked -> ContactType.CALL
            binding.rbBoth.isChecked -> ContactType.BOTH
            else -> ContactType.SMS
        }

        // isSilentAlarmEnabled is fixed to true here, so the validation branch below always
        // applies.
        val settings = SecuritySettings(
            isSilentAlarmEnabled = true,
            keyword = keyword,
            phoneNumber = phoneNumber,
            contactType = contactType,
            message = emergencyMessage
        )

        val validationError = if (settings.isSilentAlarmEnabled) {
            when {
                settings.keyword.isEmpty() -> "keyword_empty"
                settings.phoneNumber.isEmpty() -> "phone_empty"
                // Needs at least three digit runs, with optional +, country code, brackets and
                // separators. "+1 (555) 123-4567" matches. "12" fails, because the three required
                // digit groups need at least three digits.
                !Regex("^\\+?[0-9]{1,4}?[-. ]?\\(?[0-9]{1,}\\)?[-. ]?[0-9]{1,}[-. ]?[0-9]{1,}$")
                    .matches(settings.phoneNumber) -> "phone_invalid_format"
                // Only digits are counted. "+1 (555) 123-4567" has 11 digits and passes. A number
                // with 21 digits fails even though the pattern above accepts it.
                Regex("[^0-9]").replace(settings.phoneNumber, "").length > 20 ->
                    "Phone number cannot exceed 20 digits"
                // A message is required only when SMS is part of the contact method. A CALL-only
                // setup may be saved with an empty message.
                settings.message.isEmpty() &&
                        (settings.contactType == ContactType.SMS || settings.contactType == ContactType.BOTH) ->
                    "message_empty"
                else -> null
            }
        } else {
            null
        }
        if (validationError != null) {
            toast(validationError)
            return null
        }

        return settings
    }

    /**
     * The message text is chosen by contact type. onResult(true) comes only from Continue and
     * onResult(false) only from Cancel.
     */
    private fun showPermissionRationaleDialog(
        contactType: ContactType, onResult: (Boolean) -> Unit
    ) {
        val message =
            when (contactType) {
                ContactType.SMS -> {
                    "To send emergency SMS messages, we need permission to send SMS from your device. " +
                            "This will only be used when you trigger the silent alarm using your keyword.\n\n" +
                            "You can choose to skip granting permissions now, but SMS features won't work " +
                            "until permissions are granted."
                }

                ContactType.CALL -> {
                    "To make emergency calls, we need permission to make phone calls and read phone state. " +
                            "This will only be used when you trigger the silent alarm using your keyword.\n\n" +
                            "You can choose to skip granting permissions now, but call features won't work " +
                            "until permissions are granted."
                }

                ContactType.BOTH -> {
                    "To send emergency SMS messages and make calls, we need permission to send SMS, " +
                            "make phone calls, and read phone state. This will only be used when you " +
                            "trigger the silent alarm using your keyword.\n\n" +
                            "You can choose to skip granting permissions now, but emergency features won't work " +
                            "until permissions are granted."
                }
            }

        MaterialAlertDialogBuilder(requireContext())
            .setTitle("Permission Required")
            .setMessage(message)
            .setPositiveButton("Continue") { _, _ ->
                onResult(true)
            }.setNeutralButton("Skip Permissions") { _, _ ->
                val settings = validateAndPrepareSettings()
                // Skip validates the current form again rather than reusing the settings that
                // opened this dialog. A null result means a toast was already shown and nothing
                // else happens.
                if (settings != null) {
                    showSaveWithoutPermissionsDialog(settings)
                }
            }.setNegativeButton("Cancel") { _, _ ->
                onResult(false)
            }.setCancelable(false)
            .show()
    }

    private fun showSaveWithoutPermissionsDialog(settings: SecuritySettings) {
        hasMissingPermissions = true

        val permissionMessage =
            when (settings.contactType) {
                ContactType.SMS -> "SMS"
                ContactType.CALL -> "call"
                ContactType.BOTH -> "SMS and call"
            }

        MaterialAlertDialogBuilder(requireContext())
            .setTitle("Warning: Limited Functionality")
            .setMessage(
                "Without the required permissions, emergency features will not work properly. " +
                        "Your settings will be saved, but the silent alarm won't be able to use $permissionMessage " +
                        "features until permissions are granted.\n\n" +
                        "You can grant permissions later in your device settings."
            ).setPositiveButton("Save Anyway") { _, _ ->
                f_2.logDebug(this, "$TAG saving settings without permissions")
                // Saving here does not depend on any permission state. The stored settings are
                // exactly those passed in.
                securitySettingsViewModel.saveSettings(settings)
                toast("Settings saved with limited functionality")
                navController.navigateUp()
            }.setNegativeButton("Cancel") { _, _ ->
                toast("Settings not saved")
            }.setCancelable(false)
            .show()
    }

    /**
     * The permission list is built from the radio buttons currently checked, not from a
     * SecuritySettings value. The order is the same as in hasRequiredPermissionsForSettings.
     */
    private fun requestRequiredPermissions(callback: (Boolean) -> Unit) {
        val requiredPermissions = mutableListOf<String>()

        when {
            binding.rbSms.isChecked -> {
                requiredPermissions.add(Manifest.permission.SEND_SMS)
            }

            binding.rbCall.isChecked -> {
                requiredPermissions.add(Manifest.permission.CALL_PHONE)
                requiredPermissions.add(Manifest.permission.READ_PHONE_STATE)
            }

            binding.rbBoth.isChecked -> {
                requiredPermissions.apply {
                    add(Manifest.permission.SEND_SMS)
                    add(Manifest.permission.CALL_PHONE)
                    add(Manifest.permission.READ_PHONE_STATE)
                }
            }
        }

        // When no radio is checked, the list is empty and the request counts as fully granted
        // without asking.
        if (requiredPermissions.isEmpty()) {
            callback(true)
            return
        }

        val builder = PermissionX.init(this)
            .permissions(requiredPermissions)
        builder.onExplainRequestReason { scope, deniedList ->
            scope.showRequestReasonDialog(
                deniedList,
                "Emergency features require these permissions to work properly.",
                "Grant",
                "Deny"
            )
        }
        builder.onForwardToSettings { scope, deniedList ->
            scope.showForwardToSettingsDialog(
                deniedList,
                "You need to grant permissions in Settings to use emergency features",
                "Settings"
            )
        }
        // The result goes to a callback object that forwards allGranted to the caller's lambda.
        builder.request(SecuritySettingsResultCallback(callback, this))
    }

    /**
     * Called for each non-null state emission. It overwrites every form field, so anything typed
     * but not pushed into the state is replaced.
     */
    internal fun populateUIWithSettings(settings: SecuritySettings) {
        binding.apply {
            // The switch listener fires only if this changes the checked state. The explicit
            // enableOrDisableForm calls below make sure the form matches either way.
            switchSilentAlarm.isChecked = settings.isSilentAlarmEnabled
            etKeyword.setText(settings.keyword)
            etPhoneNumber.setText(settings.phoneNumber)

            when (settings.contactType) {
                ContactType.SMS -> rbSms.isChecked = true
                ContactType.CALL -> rbCall.isChecked = true
                ContactType.BOTH -> rbBoth.isChecked = true
            }

            etEmergencyMessage.setText(settings.message)
            tvCharacterCount.text = getString(
                R.string.character_count, settings.message.length
            )

            // The disabled branch calls updateMessageFieldBasedOnContactType again after
            // enableOrDisableForm, which already ends with the same call.
            if (settings.isSilentAlarmEnabled) {
                enableOrDisableForm(true)
            } else {
                enableOrDisableForm(false)
                updateMessageFieldBasedOnContactType()
            }
        }
    }

    private fun observeSecuritySettings() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is STARTED and restarts on each return to it,
            // re-emitting the latest state.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each non-null emission rewrites every field. The setText calls in
                // populateUIWithSettings fire the emergency-message TextWatcher. Flipping the
                // switch also fires its listener, but only when the checked state actually
                // changes.
                securitySettingsViewModel.securitySettingsState.collect { settings ->
                    settings?.let { populateUIWithSettings(it) }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        try {
            // The handler is null once the view is detached, and then nothing is removed.
            // Otherwise pending posted scrolls and the delayed dialog dismissal are dropped.
            binding.scrollViewSecurity.handler?.removeCallbacksAndMessages(null)
        } catch (e: Exception) {
            f_2.logDebug(this, "$TAG Error removing callbacks: ${e.message}")
        }
        hideSpeechRecognitionDialog()

        try {
            if (::speechRecognizer.isInitialized) {
                if (isSpeechRecognizerListening) {
                    speechRecognizer.stopListening()
                }
                // The instance is destroyed but the lateinit stays initialized. A newly created
                // view gets a fresh recognizer, because onViewCreated calls
                // initializeSpeechRecognizer again.
                speechRecognizer.cancel()
                speechRecognizer.destroy()
                isSpeechRecognizerListening = false
                f_2.logDebug(this, "$TAG Speech recognizer cleaned up successfully")
            }

        } catch (e: Exception) {
            f_2.logDebug(this, "$TAG Error destroying speech recognizer: ${e.message}")
        }
    }

    override fun onPause() {
        super.onPause()
        hideSpeechRecognitionDialog()

        // The recognizer is only stopped here, not destroyed, so it can be started again after
        // resume.
        try {
            if (::speechRecognizer.isInitialized && isSpeechRecognizerListening) {
                speechRecognizer.stopListening()
                isSpeechRecognizerListening = false
                f_2.logDebug(this, "$TAG Speech recognition stopped on pause")
            }
        } catch (e: Exception) {
            f_2.logDebug(this, "$TAG Error stopping speech recognition on pause: ${e.message}")
        }
    }

    override fun onResume() {
        super.onResume()
        f_2.logDebug(this, "$TAG onResume called")
        isCheckingPermissions = false
    }

    /**
     * The toast needs a Context. If neither context nor activity is available, nothing is shown.
     */
    private fun toast(string: String) {
        (context ?: activity)?.let {
            Toast.makeText(it, string, Toast.LENGTH_SHORT).show()
        }
    }

    private fun safeToast(message: String) {
        try {
            // This checks both conditions before toasting, so callbacks that arrive after the
            // fragment is removed only log.
            if (isAdded && context != null) {
                toast(message)
            } else {
                f_2.logDebug(this, "$TAG Cannot show toast - fragment not in valid state: $message")
            }
        } catch (e: Exception) {
            f_2.logDebug(this, "$TAG Error showing toast: ${e.message}")
        }
    }

    companion object {
        /** The microphone request's answer (SecuritySettingsResultCallback kind 0). */
        @JvmStatic
        fun onMicPermissionResult(f: SecuritySettingsFragment, action: () -> Unit, allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) = with(f) {
            // The pending action, usually toggleListening, runs only after a full grant.
            if (allGranted) {
                f_2.logDebug(this, "$TAG Microphone permission granted")
                action()
            } else {
                f_2.logDebug(this, "$TAG Microphone permission denied")
                safeToast("Microphone permission is required for voice input")
            }
        }

        /** The required permissions' answer (SecuritySettingsResultCallback kind 1). */
        @JvmStatic
        fun onRequiredPermissionsResult(callback: (Boolean) -> Unit, f: SecuritySettingsFragment, allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) = with(f) {
            // The save flow's lambda receives the result before the log line. A false result leads
            // to the save-without-permissions warning.
            callback(allGranted)
            if (!allGranted) {
                f_2.logDebug(this, "$TAG not all permissions granted")
            }
        }

        /** Ends a fade-out (FragmentRunnable): the faded view leaves the layout. */
        @JvmStatic
        fun hideView(view: View) {
            view.visibility = View.GONE
        }
    }
}
