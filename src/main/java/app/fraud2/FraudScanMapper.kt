/*
 * Copies each field one to one; status is stored as its enum name, so renaming a ScanStatus
 * constant changes what new rows store.
 */
package app.fraud2

import com.mirera.domain.model.FraudScanResult

/** Maps a scan result to the fraud_scans row that records it; status is stored by name. */
class FraudScanMapper {
    fun toEntity(result: FraudScanResult): FraudScanEntity = FraudScanEntity(
        url = result.url,
        domain = result.domain,
        source = result.source,
        timestamp = result.timestamp,
        status = result.status.name,
    )
}
