package app.ads3

class AdSelectionSignals {
    // The signals are always empty, so any two instances compare equal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdSelectionSignals) return false
        return true
    }

    /**
     * Constant so it stays consistent with equals, which treats every instance as equal.
     */
    override fun hashCode(): Int = 0

    override fun toString(): String = "AdSelectionSignals: "
}
