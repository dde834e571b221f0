package app.vpn

import android.content.Context
import android.util.Log
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import kotlinx.coroutines.CoroutineScope

/**
 * Google sign-in through the Credential Manager for the web client [clientId]: asks for an
 * account already authorised for the app, then for any Google account on the device.
 * [scope] is the screen's lifecycle scope that runs the request.
 */
class CredentialManagerHelper(
    private val context: Context,
    private val clientId: String,
    @Suppress("unused") private val scope: CoroutineScope,
) {
    private val credentialManager = CredentialManager.create(context)

    /** The ID token, name and email of the chosen account, or null when none was given. */
    suspend fun requestCredential(): GoogleAuthResult? =
        try {
            fetch(filterByAuthorizedAccounts = true)
        } catch (e: NoCredentialException) {
            handleNoCredentialException()
        } catch (e: GetCredentialException) {
            Log.e(TAG, "Google sign-in failed: ${e.message}")
            null
        }

    /** No authorised account: offers every Google account on the device. */
    suspend fun handleNoCredentialException(): GoogleAuthResult? =
        try {
            fetch(filterByAuthorizedAccounts = false)
        } catch (e: GetCredentialException) {
            Log.e(TAG, "No Google account available: ${e.message}")
            null
        }

    private suspend fun fetch(filterByAuthorizedAccounts: Boolean): GoogleAuthResult? {
        val option = GetGoogleIdOption.Builder()
            .setServerClientId(clientId)
            .setFilterByAuthorizedAccounts(filterByAuthorizedAccounts)
            .setAutoSelectEnabled(filterByAuthorizedAccounts)
            .build()
        val request = GetCredentialRequest.Builder().addCredentialOption(option).build()
        val credential = credentialManager.getCredential(context, request).credential
        if (credential !is CustomCredential ||
            credential.type != GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL
        ) {
            Log.e(TAG, "Unexpected credential type: ${credential.type}")
            return null
        }
        val google = GoogleIdTokenCredential.createFrom(credential.data)
        return GoogleAuthResult(google.idToken, google.displayName, google.id)
    }

    private companion object {
        const val TAG = "CredentialManagerHelper"
    }
}
