/*
 * Carries one required reset token and converts it to and from a Bundle or a SavedStateHandle
 * under the key "resetToken". Both readers throw IllegalArgumentException when the key is missing
 * or its value is null, so an instance they return always holds a non-null token.
 */
package com.mirera.vgep.fragment.auth

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

public data class ResetPasswordFragmentArgs(
  public val resetToken: String,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("resetToken", this.resetToken)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("resetToken", this.resetToken)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ResetPasswordFragmentArgs {
      // The class loader is set before reading, so the Bundle can unparcel its contents with this
      // app's classes.
      bundle.classLoader = ResetPasswordFragmentArgs::class.java.classLoader
      val __resetToken : String?
      if (bundle.containsKey("resetToken")) {
        __resetToken = bundle.getString("resetToken")
        if (__resetToken == null) {
          throw IllegalArgumentException("Argument \"resetToken\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"resetToken\" is missing and does not have an android:defaultValue")
      }
      return ResetPasswordFragmentArgs(__resetToken)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        ResetPasswordFragmentArgs {
      val __resetToken : String?
      if (savedStateHandle.contains("resetToken")) {
        // The same two checks as fromBundle, in the same order, but no class loader is set here.
        __resetToken = savedStateHandle.get<String>("resetToken")
        if (__resetToken == null) {
          throw IllegalArgumentException("Argument \"resetToken\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"resetToken\" is missing and does not have an android:defaultValue")
      }
      return ResetPasswordFragmentArgs(__resetToken)
    }
  }
}
