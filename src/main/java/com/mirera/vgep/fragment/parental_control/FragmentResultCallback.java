/*
 * Adapts five fragment callbacks to one Kotlin Function1, choosing by the id given at construction
 * which fragment handler receives the argument and returning that handler's result.
 */
package com.mirera.vgep.fragment.parental_control;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function1;
import androidx.activity.OnBackPressedCallback;
public final class FragmentResultCallback implements Function1 {
  public final int listenerId;
  public final Fragment fragment;

  public FragmentResultCallback(Fragment fragment, int listenerId) {
    this.listenerId = listenerId;
    this.fragment = fragment;
  }

  @Override // callbacks.BooleanCallback
  public final Object invoke(Object obj) {
    // Both the argument and the stored fragment must match the id: 0 expects an Integer, 1 to 3 an
    // OnBackPressedCallback, and any other id a Boolean; another type fails the cast.
    switch (this.listenerId) {
      case 0:
        return ChildProfileSetupFragment.onAvatarSelected((ChildProfileSetupFragment) this.fragment, (Integer) obj);
      case 1:
        return ChildVoiceEnrollmentFragment.onSystemBackPressed((ChildVoiceEnrollmentFragment) this.fragment, (OnBackPressedCallback) obj);
      case 2:
        return ParentVoiceEnrollmentFragment.onSystemBackPressed((ParentVoiceEnrollmentFragment) this.fragment, (OnBackPressedCallback) obj);
      case 3:
        return VoicePrintDashboardFragment.onBackPressedHandler((VoicePrintDashboardFragment) this.fragment, (OnBackPressedCallback) obj);
      default:
        return WhoUsingTheAppFragment.onVerificationResult((WhoUsingTheAppFragment) this.fragment, (Boolean) obj);
    }
  }
}
