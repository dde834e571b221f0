/*
 * Holds the verify-email screen's navigation arguments and converts them to and from a Bundle or a
 * SavedStateHandle under the keys email and isFromPasswordReset. Both readers require email to be
 * present and non-null and default isFromPasswordReset to false when its key is absent. The
 * writers store both values, so writing and reading back yields an equal instance.
 */
package com.mirera.vgep.fragment.auth

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class VerifyEmailFragmentArgs(
    val email: String,
    val isFromPasswordReset: Boolean = false
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): VerifyEmailFragmentArgs {
            // The class loader is set before any read so the bundle can unparcel its values with
            // this app's classes.
            bundle.classLoader = VerifyEmailFragmentArgs::class.java.classLoader
            if (!bundle.containsKey(KEY_EMAIL)) {
                throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
            }
            val email = bundle.getString(KEY_EMAIL)
                ?: throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.")
            val isFromReset = if (bundle.containsKey(KEY_IS_FROM_RESET)) {
                // Bundle.getBoolean returns false if the value under a present key is not a
                // Boolean.
                bundle.getBoolean(KEY_IS_FROM_RESET)
            } else false

            return VerifyEmailFragmentArgs(email, isFromReset)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): VerifyEmailFragmentArgs {
            if (!savedStateHandle.contains(KEY_EMAIL)) {
                throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
            }
            // A non-string under the email key makes this cast throw ClassCastException rather
            // than IllegalArgumentException.
            val email = savedStateHandle.get<Any?>(KEY_EMAIL) as String?
                ?: throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value")
            val isFromReset = if (savedStateHandle.contains(KEY_IS_FROM_RESET)) {
                // Unlike the Bundle reader, a present key holding null throws here instead of
                // becoming false.
                savedStateHandle.get<Any?>(KEY_IS_FROM_RESET) as Boolean?
                    ?: throw IllegalArgumentException("Argument \"isFromPasswordReset\" of type boolean does not support null values")
            } else false

            return VerifyEmailFragmentArgs(email, isFromReset)
        }

        private const val KEY_EMAIL = "email"
        private const val KEY_IS_FROM_RESET = "isFromPasswordReset"
    }

    fun toBundle(): Bundle = Bundle().apply {
        putString(KEY_EMAIL, email)
        putBoolean(KEY_IS_FROM_RESET, isFromPasswordReset)
    }

    fun toSavedStateHandle(): SavedStateHandle = SavedStateHandle().apply {
        set(KEY_EMAIL, email)
        set(KEY_IS_FROM_RESET, isFromPasswordReset)
    }
}
