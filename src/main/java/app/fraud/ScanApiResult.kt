package app.fraud

import com.mirera.domain.model.ScanStatus
import com.mirera.domain.model.socket.chat.MaliciousUrlCheckResponse

/** The verdict read from a scan reply, with the structured response and summary when present. */
data class ScanApiResult(
    val status: ScanStatus,
    val response: MaliciousUrlCheckResponse? = null,
    val summary: String? = null,
)
