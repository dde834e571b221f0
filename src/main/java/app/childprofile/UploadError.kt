/*
 * Enrollment failure result carrying a message for the UI.
 */
package app.childprofile

data class UploadError(val message: String) : VoiceEnrollmentResult()
