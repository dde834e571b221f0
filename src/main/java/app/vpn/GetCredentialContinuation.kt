/*
 * Runs the credential request on the helper and hands the result to the callback, passing null
 * instead when the request throws.
 */
package app.vpn

import android.util.Log

class GetCredentialContinuation(
    private val viewModel: CredentialManagerHelper,
    private val callback: (GoogleAuthResult?) -> Unit
) {
    suspend fun execute() {
        try {
            val response = viewModel.requestCredential()
            callback(response)
        } catch (t: Exception) {
            Log.e("CredentialManagerHelper", "Error getting credential in result handler", t)
            callback(null)
        }
    }
}
