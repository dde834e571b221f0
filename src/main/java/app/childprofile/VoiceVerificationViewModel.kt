/*
 * Each identify call sends one sample and maps the repository reply to a VerificationResult;
 * uiState carries the busy flag and the last error, and results carries each outcome.
 */
package app.childprofile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.injection.BaseApplication
import com.mirera.vgep.model.voice.DetectUserResponse
import com.mirera.vgep.repository.RegisterAudioError
import com.mirera.vgep.repository.RegisterAudioSuccess
import com.mirera.vgep.repository.VoiceRepository
import java.io.File
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import util.getOwnerId

/**
 * Identifies the speaker of a recorded sample among the voices enrolled for this device
 * (WhoUsingTheAppFragment's gate).
 */
class VoiceVerificationViewModel(
    private val voiceRepository: VoiceRepository,
    private val applicationContext: BaseApplication
) : ViewModel() {

    private val _uiState = MutableStateFlow(VoiceIdentificationUiState(isProcessing = false, lastError = null))
    val uiState: StateFlow<VoiceIdentificationUiState> = _uiState.asStateFlow()

    /**
     * There is no replay, so a result reaches only collectors subscribed when it is emitted; the
     * one extra slot lets emit return without waiting for a slow collector.
     */
    private val _results = MutableSharedFlow<VerificationResult>(extraBufferCapacity = 1)
    val results: SharedFlow<VerificationResult> = _results.asSharedFlow()

    /** Sends [sample] for identification; ignored while a request is running. */
    fun identify(sample: File) {
        // The check and the set happen on the calling thread before the coroutine starts, so a
        // second call during a request returns at once.
        if (_uiState.value.isProcessing) return
        _uiState.value = VoiceIdentificationUiState(isProcessing = true, lastError = null)
        viewModelScope.launch {
            val result = when (val reply = voiceRepository.detectUser(getOwnerId(applicationContext), sample)) {
                is RegisterAudioSuccess<*> -> {
                    val body = reply.data as DetectUserResponse
                    // Both conditions are needed: found true with a null role gives NoMatch, and a
                    // null name becomes an empty string.
                    if (body.found && body.role != null) MatchFound(body.name.orEmpty(), body.role) else NoMatch
                }
                is RegisterAudioError -> VerificationFailed(reply.exception.message ?: "Failed to detect user")
                else -> VerificationFailed("Unexpected response")
            }
            // State is updated before the emit, so a collector reacting to the result already sees
            // isProcessing false; lastError is set only for VerificationFailed.
            _uiState.value = VoiceIdentificationUiState(isProcessing = false, lastError = (result as? VerificationFailed)?.message)
            _results.emit(result)
        }
    }
}
