package com.mirera.domain.model

/** Outcome of one URL scan: the URL, its host, where it was seen, the verdict and when. */
data class FraudScanResult(
    val url: String,
    val domain: String,
    val source: String,
    val status: ScanStatus,
    val timestamp: Long = System.currentTimeMillis(),
)
