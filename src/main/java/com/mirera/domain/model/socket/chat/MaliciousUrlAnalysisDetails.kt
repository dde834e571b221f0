/*
 * Holds the per-check integer scores of a Gson-parsed malicious URL analysis, mapping snake_case
 * JSON keys to camelCase fields; an omitted score stays null, not zero.
 */
package com.mirera.domain.model.socket.chat

import com.google.gson.annotations.SerializedName

data class MaliciousUrlAnalysisDetails(
    @SerializedName("base_score")
    var baseScore: Int? = null,
    @SerializedName("domain_age_score")
    var domainAgeScore: Int? = null,
    @SerializedName("lookalike_score")
    var lookalikeScore: Int? = null,
    @SerializedName("other_checks_score")
    var otherChecksScore: Int? = null,
    @SerializedName("ssl_score")
    var sslScore: Int? = null,
    @SerializedName("third_party_bonus")
    var thirdPartyBonus: Int? = null
)
