/*
 * Runs DeleteBypassedDomainLambda for key on the IO dispatcher, then refreshes the view model's
 * domain list. The refresh starts only after withContext returns, so an exception in the lambda
 * skips it.
 */
package app.viewmodel

import app.repository.DeleteBypassedDomainLambda
import app.repository.DomainBypassRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class KeyedDataLoader(
    private val viewModel: DomainBypassViewModel,
    private val key: String
) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		val repository: DomainBypassRepository = viewModel.repository

		withContext(Dispatchers.IO, DeleteBypassedDomainLambda(repository, key, null))

		viewModel.refreshDomains()
	}

}
