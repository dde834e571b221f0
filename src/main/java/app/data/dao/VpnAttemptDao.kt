package app.data.dao

import vpn.entity.AccessType

class VpnAttemptDao(
    val db: i4.y_2,
) {
    val statements: EntityInsertAdapter = EntityInsertAdapter(this, 3)

    companion object {
        // Maps stored text to AccessType by exact, case-sensitive name; any other string throws
        // IllegalArgumentException.
        fun parseAccessType(v: String): AccessType =
            when (v) {
                "READ" -> AccessType.READ
                "QUERY" -> AccessType.QUERY
                "WRITE" -> AccessType.WRITE
                "DELETE" -> AccessType.DELETE
                else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: $v")
            }
    }
}
