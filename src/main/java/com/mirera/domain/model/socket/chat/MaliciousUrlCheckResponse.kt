/*
 * Holds the result of a URL risk check that Gson reads from JSON, with each property bound to the
 * snake_case key in its SerializedName annotation.
 */
package com.mirera.domain.model.socket.chat

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so callers must null-check each one.
 */
data class MaliciousUrlCheckResponse(
    @SerializedName("domain") var domain: String? = null,
    @SerializedName("original_url") var originalUrl: String? = null,
    @SerializedName("risk_score") var riskScore: Int? = null,
    @SerializedName("verdict") var verdict: String? = null,
    @SerializedName("reasons") var reasons: List<String>? = null,
    @SerializedName("success") var success: Boolean? = null,
    @SerializedName("matched_sources") var matchedSources: List<String>? = null,
    @SerializedName("analysis_details") var analysisDetails: MaliciousUrlAnalysisDetails? = null,
)
