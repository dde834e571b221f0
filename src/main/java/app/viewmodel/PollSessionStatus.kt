/*
 * Delegates to the given view model's refreshDomains and does nothing else.
 */
package app.viewmodel

private suspend fun pollSessionStatus(errorHandlingViewModel: DomainBypassViewModel) {
    errorHandlingViewModel.refreshDomains()
}
