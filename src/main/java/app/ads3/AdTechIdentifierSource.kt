package app.ads3

import android.adservices.common.AdTechIdentifier
import app.adservices.AdTechIdentifierParser

class AdTechIdentifierSource {
    /**
     * Parsed again on every call; no result is kept.
     */
    fun getAdTechIdentifier(): AdTechIdentifier =
        AdTechIdentifierParser.parseIdentifier()

    // The identifier is always empty, so any two instances compare equal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdTechIdentifierSource) return false
        return true
    }

    /**
     * A constant hash matches equals, which makes every instance equal.
     */
    override fun hashCode(): Int = 0

    override fun toString(): String = ""
}
