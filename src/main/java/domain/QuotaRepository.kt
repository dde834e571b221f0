/*
 * Declares the suspend calls that read, write and check the server-held quota record. They cover
 * fetch and update of the per-date ad extension count and of the session quota state, server-time
 * and date-progression checks, an eligibility check and the report of a finished session.
 */
package domain

import android.content.Context
import com.mirera.domain.model.AdDateValidationResult
import com.mirera.domain.model.QuotaValidationResult
import com.mirera.domain.model.ServerQuotaState
import com.mirera.domain.model.SessionUpdateRequest

/**
 * Server-side record of the free VPN quota and ad extensions (Firestore `quota_states`), used to
 * check the local counters against tampering. Implemented by QuotaRepositoryImpl.
 */
interface QuotaRepository {
    /**
     * Null means no count came back for the date; otherwise the count is paired with a second
     * string.
     */
    suspend fun fetchAdExtensionCount(context: Context, date: String): Pair<Int, String>?

    suspend fun fetchServerQuotaState(context: Context): ServerQuotaState?

    suspend fun updateServerQuotaState(context: Context, updateRequest: SessionUpdateRequest): Boolean

    /**
     * The returned flag tells whether the write for that date succeeded.
     */
    suspend fun updateAdExtensionCount(context: Context, date: String, count: Int): Boolean

    suspend fun validateServerTime(): Boolean

    suspend fun validateDateProgression(context: Context, date: String): AdDateValidationResult

    /**
     * The caller supplies the current date rather than the repository reading it.
     */
    suspend fun validateQuotaEligibility(context: Context, currentDate: String): QuotaValidationResult

    suspend fun syncSessionCompletion(
        context: Context,
        sessionId: String,
        sessionType: String,
        completedAt: Long,
        finalDurationMs: Long
    ): Boolean
}
