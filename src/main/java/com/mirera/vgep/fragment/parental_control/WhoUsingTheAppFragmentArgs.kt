/*
 * Holds the isLoginGate navigation argument, which defaults to true. It converts the argument to
 * and from a Bundle or SavedStateHandle under the key "isLoginGate", and each way in and out uses
 * that same key.
 */
package com.mirera.vgep.fragment.parental_control

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class WhoUsingTheAppFragmentArgs(
  val isLoginGate: Boolean = true,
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
    public fun fromBundle(bundle: Bundle): WhoUsingTheAppFragmentArgs {
      // Sets the class loader before reading, so values in the bundle resolve with this app's
      // classes.
      bundle.classLoader = WhoUsingTheAppFragmentArgs::class.java.classLoader
      val __isLoginGate : Boolean
      // containsKey is needed because getBoolean returns false for a missing key. Without it, an
      // absent key would read as false instead of the default true.
      if (bundle.containsKey("isLoginGate")) {
        __isLoginGate = bundle.getBoolean("isLoginGate")
      } else {
        __isLoginGate = true
      }
      return WhoUsingTheAppFragmentArgs(__isLoginGate)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): WhoUsingTheAppFragmentArgs {
      val __isLoginGate : Boolean?
      if (savedStateHandle.contains("isLoginGate")) {
        __isLoginGate = savedStateHandle["isLoginGate"]
        if (__isLoginGate == null) {
          throw IllegalArgumentException("Argument \"isLoginGate\" of type boolean does not support null values")
        }
      } else {
        __isLoginGate = true
      }
      return WhoUsingTheAppFragmentArgs(__isLoginGate)
    }
  }
}
