/*
 * Runs after the interstitial closes: it logs which change came before the ad, then reloads the
 * domains on the view model's scope, so the reload stops if the view model is cleared.
 */
package app.viewmodel

import android.util.Log
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Run once the interstitial after a domain change has closed ([kind] 1 after an add, 0 after an
 * edit): the change is already saved, so the list is read back from the store.
 */
class DomainBypassAdCallback(
    private val viewModel: DomainBypassViewModel,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        // Any kind other than 1 is logged as an edit.
        Log.d("DomainBypassViewModel", "ad finished after a domain " + if (kind == 1) "add" else "edit")
        viewModel.viewModelScope.launch { viewModel.refreshDomains() }
    }
}
