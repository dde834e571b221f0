/*
 * Moves the PIN screen's isLoginGate argument between a typed args object, a Bundle and a
 * SavedStateHandle. Both readers fall back to true when the key is absent, which matches the
 * constructor default.
 */
package com.mirera.vgep.fragment.parental_control

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

public data class VerificationPinFragmentArgs(
  public val isLoginGate: Boolean = true,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("isLoginGate", this.isLoginGate)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("isLoginGate", this.isLoginGate)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): VerificationPinFragmentArgs {
      // Sets the class loader on the bundle before any value is read from it.
      bundle.setClassLoader(VerificationPinFragmentArgs::class.java.classLoader)
      val __isLoginGate : Boolean
      // The key is checked first because getBoolean returns false for a missing key, which would
      // turn the default of true into false.
      if (bundle.containsKey("isLoginGate")) {
        __isLoginGate = bundle.getBoolean("isLoginGate")
      } else {
        __isLoginGate = true
      }
      return VerificationPinFragmentArgs(__isLoginGate)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        VerificationPinFragmentArgs {
      val __isLoginGate : Boolean?
      if (savedStateHandle.contains("isLoginGate")) {
        __isLoginGate = savedStateHandle["isLoginGate"]
        // A key that is present but holds null is rejected, not treated as the default.
        if (__isLoginGate == null) {
          throw IllegalArgumentException("Argument \"isLoginGate\" of type boolean does not support null values")
        }
      } else {
        __isLoginGate = true
      }
      return VerificationPinFragmentArgs(__isLoginGate)
    }
  }
}
