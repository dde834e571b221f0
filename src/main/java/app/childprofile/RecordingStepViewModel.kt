package app.childprofile

import androidx.lifecycle.ViewModel
import app.injection.BaseApplication
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * ViewModel holding the current recording step.
 */
class RecordingStepViewModel(
    applicationContext: BaseApplication
) : ViewModel() {

    val mutableStepState = MutableStateFlow(VoiceEnrollmentStep.STEP_1_TAP_TO_RECORD)
    val stepState: StateFlow<VoiceEnrollmentStep> = mutableStepState.asStateFlow()


    fun advanceStep() {
        // Moves each step back to an earlier one; the first step (ordinal 0) stays unchanged.
        mutableStepState.value = when (mutableStepState.value.ordinal) {
            0 -> return
            1, 2 -> VoiceEnrollmentStep.STEP_1_TAP_TO_RECORD
            3 -> VoiceEnrollmentStep.STEP_1_RECORDING_COMPLETE
            4, 5, 6 -> VoiceEnrollmentStep.STEP_2_TAP_TO_RECORD
            else -> throw NoWhenBranchMatchedException()
        }
    }

}
