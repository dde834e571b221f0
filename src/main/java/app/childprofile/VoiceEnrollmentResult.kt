package app.childprofile

/** One-shot outcome of uploading a child's voice: [UploadSuccess] or [UploadError]. */
sealed class VoiceEnrollmentResult
