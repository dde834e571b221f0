package app.viewmodel

import kotlinx.coroutines.CoroutineScope

/**
 * Re-reads the referral progress without forcing it (false), so no loading is announced while
 * progress is held.
 */
class RefreshCoroutine(private val viewModel: ReferralViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.refreshReferralProgress(false)
    }
}
