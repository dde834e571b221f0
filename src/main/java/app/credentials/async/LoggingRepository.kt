/*
 * Applies an array of operations to xViewModel through mGoogleApi: THROW_ERROR entries activate it
 * and THROW_CANCELLATION entries deactivate it, each at that entry's own array index.
 */
package app.credentials.async

import storage.TransactionScope

internal class LoggingRepository(
    private val unsignedInt8s: Array<EnableParentalControlClickListener>,
    private val mGoogleApi: FragmentSecuritySettingsBinding,
    private val xViewModel: ItemListener
) {
    /**
     * Applies each operation in order, passing its position in the array.
     */
    suspend operator fun invoke(scope: TransactionScope) {
        unsignedInt8s.forEachIndexed { index, v ->
            when (v) {
                // Skipped entries still use up an index, so for [RETURN_NULL, THROW_ERROR]
                // activate receives index 1.
                EnableParentalControlClickListener.RETURN_NULL -> Unit
                EnableParentalControlClickListener.THROW_ERROR ->
                    mGoogleApi.activate(xViewModel, index)
                EnableParentalControlClickListener.THROW_CANCELLATION ->
                    mGoogleApi.deactivate(xViewModel, index)
            }
        }
    }
}
