/*
 * Uploads two voice samples for a child and, if the server accepts them, saves the child profile.
 * Every path sets _step and emits one VoiceEnrollmentResult on _events.
 */
package app.childprofile

import com.mirera.vgep.model.voice.RegisterAudioResponse
import com.mirera.vgep.repository.RegisterAudioError
import com.mirera.vgep.repository.RegisterAudioSuccess
import java.io.File
import vpn.entity.ChildProfileEntity

/**
 * Registers the child's two samples under the child's name, then stores the profile as enrolled:
 * a new row, or the edited row ([childId] > 0) keeping its id and creation time.
 */
internal suspend fun VoiceEnrollViewModel.enrollVoiceJob(
    deviceId: String,
    childId: Long?,
    childName: String,
    avatarIndex: Int,
    audio1: File,
    audio2: File
): Unit {
    val uploadResult = voiceRepository.registerAudio(
        deviceId = deviceId,
        role = "child",
        name = childName,
        audio1 = audio1,
        audio2 = audio2
    )

    when (uploadResult) {
        is RegisterAudioSuccess<*> -> {
            val response = uploadResult.data as RegisterAudioResponse
            if (response.success) {
                // A known id marks an edit of an existing child.
                val isEdit = childId != null && childId > 0
                // If no stored row has this id, existing is null and a fresh entity is built,
                // while isEdit stays true.
                val existing = if (isEdit) childProfileDao.getAll().firstOrNull { it.id == childId } else null
                val profile = existing?.copy(name = childName, avatarIndex = avatarIndex, voiceEnrolled = true)
                    ?: ChildProfileEntity(name = childName, avatarIndex = avatarIndex, voiceEnrolled = true)
                childProfileDao.insert(profile)
                // Counted after the insert, so a new child is first only when it is now the sole
                // row: zero rows before, one after. An edit never counts as first.
                val allCount = childProfileDao.getAll().size
                val isFirstChild = !isEdit && allCount == 1
                _step.value = VoiceEnrollmentStep.STEP_2_RECORDING_SAVED
                _events.emit(UploadSuccess(childName, isEdit, isFirstChild))
            } else {
                _step.value = VoiceEnrollmentStep.STEP_2_COMPLETE
                // An unsuccessful response passes its detail on as the message, with a fixed text
                // when detail is null.
                _events.emit(UploadError(response.detail ?: "Failed to enroll voice"))
            }
        }
        is RegisterAudioError -> {
            _step.value = VoiceEnrollmentStep.STEP_2_COMPLETE
            _events.emit(UploadError(uploadResult.exception.message ?: "Failed to enroll voice"))
        }
        else -> {
            _step.value = VoiceEnrollmentStep.STEP_2_COMPLETE
            _events.emit(UploadError("Unexpected response"))
        }
    }
}
