package app.childprofile

/**
 * UI state for voice identification screen.
 */
data class VoiceIdentificationUiState(
    val isProcessing: Boolean,
    val lastError: String?
)
