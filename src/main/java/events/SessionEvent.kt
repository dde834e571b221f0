/*
 * Holds event metadata with value equality over sessionId, timestamp and additionalCustomKeys.
 * hashCode folds the same three properties with multiplier 31, so equal events hash equally.
 */
package events

/**
 * Session id, timestamp and extra custom keys attached to an event.
 */
class SessionEvent(
        val sessionId: String,
        val timestamp: Long,
        val additionalCustomKeys: Map<*, *>
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SessionEvent) return false

        if (sessionId != other.sessionId) return false
        if (timestamp != other.timestamp) return false
        // Maps compare by their entries, so two different map objects holding the same keys and
        // values count as equal.
        if (additionalCustomKeys != other.additionalCustomKeys) return false

        return true
    }

    override fun hashCode(): Int {
        var result = sessionId.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + additionalCustomKeys.hashCode()
        return result
    }

    /**
     * The output is labelled EventMetadata, not SessionEvent.
     */
    override fun toString(): String =
            "EventMetadata(sessionId=$sessionId, timestamp=$timestamp, " +
                    "additionalCustomKeys=$additionalCustomKeys)"
}
