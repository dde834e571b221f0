package app.viewmodel

import kotlinx.coroutines.CoroutineScope

/**
 * Clears the referral progress indicator by passing false.
 */
class RefreshCoroutine(private val viewModel: ReferralViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.refreshProgress(false)
    }
}
