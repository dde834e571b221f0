package com.mirera.vgep.fragment.parental_control

import `in`.h
import kotlinx.coroutines.CoroutineScope

/**
 * Collects voice recording state updates and passes each one to the fragment's UI.
 */
internal suspend fun CoroutineScope.observeVoiceEnrollmentState(fragment: ParentVoiceEnrollmentFragment) {
    // Each emitted recording state is handed to the fragment's UI update through the bound method
    // reference.
    fragment.parentVoiceEnrollmentViewModel.voiceRecordingState.h(fragment::updateVoiceRecordingStateUI)
}
