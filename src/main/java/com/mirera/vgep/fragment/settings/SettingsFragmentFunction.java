package com.mirera.vgep.fragment.settings;

import com.google.android.ump.FormError;
import kotlin.jvm.functions.Function1;
import androidx.activity.OnBackPressedCallback;
/**
 * One callback class serves five SettingsFragment results; kind also fixes the argument type, so a
 * wrong kind throws ClassCastException.
 */
public final class SettingsFragmentFunction implements Function1 {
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
         return SettingsFragment.onVoiceVerificationResult(this.fragment, (String)value);
      case 1:
         return SettingsFragment.onDevPasswordSubmitted(this.fragment, (String)value);
      case 2:
         return SettingsFragment.onBackPressedInView(this.fragment, (OnBackPressedCallback)value);
      case 3:
         return SettingsFragment.onPrivacyOptionsFormResult(this.fragment, (FormError)value);
      // Any kind from 4 upward unboxes a Boolean; a null value throws NullPointerException.
      default:
         boolean booleanValue = (Boolean)value;
         return SettingsFragment.onAdConsentResult(this.fragment, booleanValue);
      }
   }
}
