/*
 * Turns device identity values into one string: the values are collected in a fixed order, joined
 * and hashed, with a fallback at each stage so the method returns a string instead of throwing.
 */
package app.fingerprint

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.Log
import java.security.MessageDigest

class DeviceFingerprint {
    /**
     * Builds a fingerprint from ANDROID_ID, manufacturer and model,
     * joined with "|" and hashed with SHA-256.
     */
    fun getStableFingerprint(context: Context): String {
        val components = mutableListOf<String>()

        try {
            // 1. ANDROID_ID
            val androidId = Settings.Secure.getString(
                context.contentResolver, Settings.Secure.ANDROID_ID
            )
            components.add(androidId ?: "unknown")

            // 2. Manufacturer
            components.add(Build.MANUFACTURER)

            // 3. Device Model
            components.add(Build.MODEL)

        } catch (e: Exception) {
            Log.e("DeviceFingerprint", "Error generating stable fingerprint", e)
            // Items added before the failure stay in the list, so the raw string may mix real
            // values with this marker.
            components.add("stable_fallback")
        }

        val raw = components.joinToString(separator = "|")
        return try {
            val digest = MessageDigest.getInstance("SHA-256")
            digest.digest(raw.toByteArray(Charsets.UTF_8))
                .joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            Log.e("DeviceFingerprint", "Error computing SHA-256 hash", e)
            // This fallback returns a decimal Int, not 64 hex characters, so it never equals a
            // fingerprint from the SHA-256 path.
            raw.hashCode().toString()
        }
    }
}
