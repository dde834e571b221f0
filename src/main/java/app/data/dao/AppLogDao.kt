package app.data.dao

import androidx.room.RoomDatabase
import vpn.entity.AttemptResult

class VpnConnectionAttemptDao(val database: RoomDatabase) {
    val __insertAdapterOfVpnConnectionAttemptEntity: EntityInsertionAdapter = EntityInsertionAdapter(this, 3)

    val __updateAdapterOfVpnConnectionAttemptEntity: LogEntryInserter = LogEntryInserter(this)

    companion object {
        @JvmStatic
        fun statusToString(dao: VpnConnectionAttemptDao, result: AttemptResult): String =
            when (result) {
                AttemptResult.SUCCESS -> "SUCCESS"
                AttemptResult.TIMEOUT -> "TIMEOUT"
                AttemptResult.PERMISSION_DENIED -> "PERMISSION_DENIED"
                AttemptResult.NETWORK_ERROR -> "NETWORK_ERROR"
                AttemptResult.AD_CANCELLED -> "AD_CANCELLED"
                AttemptResult.AD_FAILED -> "AD_FAILED"
                AttemptResult.EXTERNAL_DISCONNECT -> "EXTERNAL_DISCONNECT"
                AttemptResult.USER_CANCELLED -> "USER_CANCELLED"
                AttemptResult.SERVER_ERROR -> "SERVER_ERROR"
                AttemptResult.UNKNOWN_ERROR -> "UNKNOWN_ERROR"
            }

        @JvmStatic
        fun stringToStatus(s: String): AttemptResult =
            when (s) {
                "SUCCESS" -> AttemptResult.SUCCESS
                "TIMEOUT" -> AttemptResult.TIMEOUT
                "PERMISSION_DENIED" -> AttemptResult.PERMISSION_DENIED
                "NETWORK_ERROR" -> AttemptResult.NETWORK_ERROR
                "AD_CANCELLED" -> AttemptResult.AD_CANCELLED
                "AD_FAILED" -> AttemptResult.AD_FAILED
                "EXTERNAL_DISCONNECT" -> AttemptResult.EXTERNAL_DISCONNECT
                "USER_CANCELLED" -> AttemptResult.USER_CANCELLED
                "SERVER_ERROR" -> AttemptResult.SERVER_ERROR
                "UNKNOWN_ERROR" -> AttemptResult.UNKNOWN_ERROR
                else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: $s")
            }
    }
}
