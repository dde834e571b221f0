/*
 * Adapts five SettingsFragment callbacks to a single Kotlin Function1, chosen by the kind fixed at
 * construction. The argument is cast to the type the chosen handler expects: String for kinds 0
 * and 1, OnBackPressedCallback for 2, FormError for 3, and Boolean for every other kind. Every
 * branch returns Unit.INSTANCE, so callers can treat the result as a Kotlin Unit-returning lambda.
 */
package com.mirera.vgep.fragment.settings;

import com.google.android.ump.FormError;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.activity.OnBackPressedCallback;
public final class SettingsFragmentFunction implements Function1<Object, Object> {
   public final int kind;
   public final SettingsFragment fragment;

   public SettingsFragmentFunction(SettingsFragment fragment, int kind) {
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object value) {
      switch(this.kind) {
      case 0:
         // A value of the wrong type throws ClassCastException here, before the handler runs.
         SettingsFragment.onVoiceVerificationResult(this.fragment, (String)value);
         return Unit.INSTANCE;
      case 1:
         SettingsFragment.onDevPasswordSubmitted(this.fragment, (String)value);
         return Unit.INSTANCE;
      case 2:
         SettingsFragment.onBackPressedInView(this.fragment, (OnBackPressedCallback)value);
         return Unit.INSTANCE;
      case 3:
         SettingsFragment.onPrivacyOptionsFormResult(this.fragment, (FormError)value);
         return Unit.INSTANCE;
      default:
         // Unboxing throws NullPointerException on a null value and ClassCastException on a
         // non-Boolean one.
         boolean booleanValue = (Boolean)value;
         SettingsFragment.onAdConsentResult(this.fragment, booleanValue);
         return Unit.INSTANCE;
      }
   }
}
