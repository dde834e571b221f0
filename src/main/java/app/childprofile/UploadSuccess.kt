/*
 * Enrollment success result with child name, edit and first-child flags.
 */
package app.childprofile

data class UploadSuccess(
    val childName: String,
    val isEdit: Boolean,
    val isFirstChild: Boolean
) : VoiceEnrollmentResult()
