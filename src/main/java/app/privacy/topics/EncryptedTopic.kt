/*
 * Holds an encrypted topic payload with its key identifier and encapsulated key, and compares,
 * hashes and prints it by array content rather than by array identity.
 */
package app.privacy.topics

import strings.TextJoin
import text.ByteText
import java.util.Objects

/**
 * Represents an encrypted topic payload.
 */
class EncryptedTopic(
    val encryptedTopic: ByteArray,
    val keyIdentifier: String,
    val encapsulatedKey: ByteArray
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EncryptedTopic) return false
        // The byte arrays are compared element by element, so two instances built from separate
        // arrays holding the same bytes are equal.
        return encryptedTopic.contentEquals(other.encryptedTopic) &&
            keyIdentifier.contentEquals(other.keyIdentifier) &&
            encapsulatedKey.contentEquals(other.encapsulatedKey)
    }

    override fun hashCode(): Int {
        // Content hash codes keep hashCode consistent with equals; hashing the arrays themselves
        // would give identity-based codes that differ for equal instances.
        return Objects.hash(
            encryptedTopic.contentHashCode(),
            keyIdentifier,
            encapsulatedKey.contentHashCode()
        )
    }

    override fun toString(): String {
        return TextJoin.join(
            "EncryptedTopic { ",
            "EncryptedTopic=" + ByteText.toText(encryptedTopic) +
                ", KeyIdentifier=" + keyIdentifier +
                ", EncapsulatedKey=" + ByteText.toText(encapsulatedKey) + " }"
        )
    }
}
