/*
 * Declaration order is ordinal order; only step 2 has two end states, COMPLETE and
 * RECORDING_SAVED.
 */
package app.childprofile

/** Steps of a two-sample voice enrollment, in screen order (parent and child screens). */
enum class VoiceEnrollmentStep {
    STEP_1_TAP_TO_RECORD,
    STEP_1_RECORDING,
    STEP_1_RECORDING_COMPLETE,
    STEP_2_TAP_TO_RECORD,
    STEP_2_RECORDING,
    STEP_2_COMPLETE,
    STEP_2_RECORDING_SAVED
}
