/*
 * Gets a Google ID token string through Credential Manager for the sign-in and sign-up screens.
 */
package com.mirera.vgep.fragment.auth

import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.fragment.app.Fragment
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.mirera.vgep.R

/** Asks the device's credential provider for a Google ID token (login and create account); throws when none is given. */
suspend fun Fragment.requestGoogleIdToken(): String {
    val option = GetGoogleIdOption.Builder()
        .setFilterByAuthorizedAccounts(false)
        .setServerClientId(getString(R.string.default_web_client_id))
        .build()
    val request = GetCredentialRequest.Builder().addCredentialOption(option).build()
    // getCredential suspends and throws when the user cancels or no credential is available;
    // requireContext throws if the fragment is detached.
    val credential = CredentialManager.create(requireContext()).getCredential(requireContext(), request).credential
    return GoogleIdTokenCredential.createFrom(credential.data).idToken
}
