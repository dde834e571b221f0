package app.childprofile

import com.mirera.vgep.repository.RegisterAudioError
import com.mirera.vgep.repository.RegisterAudioSuccess
import java.io.File
import vpn.entity.ChildProfileEntity

internal suspend fun VoiceEnrollViewModel.enrollVoiceJob(
    token: String,
    childId: String,
    fileWav: File,
    fileRaw: File,
    durationMs: Long?,
    newCounter: Int
): Unit {
    val uploadResult = voiceRepository.registerAudio(
        token = token,
        speakerRole = "child",
        profileId = childId,
        fileWav = fileWav,
        fileRaw = fileRaw
    )

    when (uploadResult) {
        is RegisterAudioSuccess -> {
            val response = uploadResult.response
            if (response.success) {
                // A positive duration marks an edit; null or zero counts as a new enrollment.
                val isEdit = durationMs != null && durationMs > 0
                // Despite the name, this holds the raw duration in milliseconds, e.g. 90000 stays
                // 90000.
                val minutes = durationMs ?: 0L
                val profile = if (isEdit) {
                    ChildProfileEntity(newCounter, 16, childId, minutes)
                } else {
                    ChildProfileEntity(newCounter, 17, childId, 0L)
                }
                childProfileDao.insert(profile)
                // Counts rows after the insert, so a first child gives a count of exactly 1.
                val allCount = childProfileDao.getAll().size
                // Edits are never reported as the first child, even when only one profile exists.
                val isFirstChild = !isEdit && allCount == 1
                _events.emit(UploadSuccess(childId, isEdit, isFirstChild))
            } else {
                // Every failure path returns to the recording-complete step so the user can retry
                // the upload.
                _step.value = VoiceEnrollmentStep.STEP_2_RECORDING_COMPLETE
                _events.emit(UploadError(response.detail ?: "Failed to enroll voice"))
            }
        }
        is RegisterAudioError -> {
            _step.value = VoiceEnrollmentStep.STEP_2_RECORDING_COMPLETE
            _events.emit(UploadError(uploadResult.error.message ?: "Failed to enroll voice"))
        }
        else -> {
            _step.value = VoiceEnrollmentStep.STEP_2_RECORDING_COMPLETE
            _events.emit(UploadError("Unexpected response"))
        }
    }
}
