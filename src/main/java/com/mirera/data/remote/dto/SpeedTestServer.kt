package com.mirera.data.remote.dto

/** Network data transfer object describing a speed test server. */
data class SpeedTestServer(
    val name: String,
    val server: String,
    val id: Int,
    val dlURL: String,
    val ulURL: String,
    val pingURL: String,
    val getIpURL: String,
    val sponsorName: String? = null,
    val sponsorURL: String? = null
)
