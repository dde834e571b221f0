package security

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

/**
 * Encrypted shared preferences under a KeyStore AES-256-GCM master key, opened on first use.
 * A KeyStore that cannot be used surfaces as SecurityException.
 */
class SecurePreferences(val context: Context) {
    /**
     * The first read creates or reopens the encrypted file. When creation fails, the error is
     * logged and rethrown. Kotlin's lazy does not cache a failed initialiser, so the next access
     * tries again.
     */
    val preferences: SharedPreferences by lazy {
        try {
            // The master key is created in the Android KeyStore on first use and found again by
            // its alias afterwards.
            val masterKey = MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()
            // Key names are encrypted deterministically with SIV, so lookups by name still work.
            // Values use GCM.
            EncryptedSharedPreferences.create(
                context,
                FILE_NAME,
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        } catch (e: Exception) {
            Log.e("SecurePreferences", "Error initializing EncryptedSharedPreferences", e)
            // The cause is kept in the SecurityException, so callers can still see the original
            // failure.
            throw SecurityException(
                "Secure storage initialization failed. This may be due to a compromised KeyStore.",
                e
            )
        }
    }

    private companion object {
        /**
         * Changing this name opens a new, empty file; the old file is left as it was.
         */
        const val FILE_NAME = "secure_prefs"
    }
}
