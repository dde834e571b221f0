package app.model

/** Firestore operations logged on this device, as the dev tools count them. */
data class LogCounts(val reads: Int, val writes: Int, val errors: Int)
