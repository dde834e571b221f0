package app.childprofile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.dao.ChildProfileDao
import app.injection.BaseApplication
import com.mirera.vgep.repository.VoiceRepository
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Shared ViewModel for voice enrollment.
 *
 * Holds:
 * - [step] — the current enrollment step ([VoiceEnrollmentStep])
 * - [events] — one-shot upload results for the UI to observe
 */
class VoiceEnrollViewModel(
    applicationContext: BaseApplication,
    voiceIdentificationRepository: VoiceRepository,
    childProfileDao: ChildProfileDao
) : ViewModel() {

    internal val voiceRepository = voiceIdentificationRepository
    internal val childProfileDao: ChildProfileDao = childProfileDao

    // ── Internal state ────────────────────────────────────────────────────

    internal val _step = MutableStateFlow(VoiceEnrollmentStep.STEP_1_TAP_TO_RECORD)
    val step: StateFlow<VoiceEnrollmentStep> = _step.asStateFlow()

    /**
     * Ordinals 0 and above 5 are left unchanged, since no branch matches them.
     */
    fun advanceStep() {
        // Steps at ordinals 1–2 return to the first step; ordinals 3–5 return to step 1's completed state.
        when (_step.value.ordinal) {
            1, 2 -> _step.value = VoiceEnrollmentStep.STEP_1_TAP_TO_RECORD
            3, 4, 5 -> _step.value = VoiceEnrollmentStep.STEP_1_RECORDING_COMPLETE
        }
    }

    // ── One-shot events ───────────────────────────────────────────────────

    internal val _events = MutableSharedFlow<VoiceEnrollmentResult>()
    val events = _events.asSharedFlow()

    /** Moves to [step] (the screen's recording progress). */
    fun setStep(step: VoiceEnrollmentStep) {
        _step.value = step
    }

    /** Uploads the two samples and stores the child as enrolled; the outcome arrives on [events]. */
    fun enrollVoice(deviceId: String, childId: Long?, childName: String, avatarIndex: Int, audio1: File, audio2: File) {
        viewModelScope.launch { enrollVoiceJob(deviceId, childId, childName, avatarIndex, audio1, audio2) }
    }
}
