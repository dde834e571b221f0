package com.mirera.vpn

/** A clock irregularity found by comparing the wall clock with elapsed realtime between ad rewards. */
enum class TimeAnomaly(val description: String) {
    /** The wall clock moved back since the last sample. */
    BACKWARD_TIME("Wall clock moved backwards"),

    /** Wall clock and elapsed realtime advanced by amounts more than 6 hours apart. */
    INCONSISTENT_TIME("Wall clock and elapsed time disagree by more than 6 hours"),
}
