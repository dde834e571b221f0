/*
 * Groups on/off switches into one immutable value; every switch defaults to false except app_logs,
 * which defaults to true.
 */
package com.mirera.domain.model

import androidx.annotation.Keep

@Keep
data class DevTools(
    val events:Boolean = false,
    val premium_mode:Boolean = false,
    val sessions:Boolean = false,
    val data_usage:Boolean = false,
    val connection_status:Boolean = false,
    val ads_analytics:Boolean = false,
    val firestore:Boolean = false,
    val ads_time:Boolean = false,
    val free_session_manager:Boolean = false,
    val firebase_duplicates: Boolean = false,
    val app_logs: Boolean = true
)
