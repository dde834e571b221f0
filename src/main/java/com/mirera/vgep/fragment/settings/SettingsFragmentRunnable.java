/*
 * Runs one of two SettingsFragment timeout handlers, picked by kind: 0 calls the first-tap window
 * expiry and any other value calls the second-tap one.
 */
package com.mirera.vgep.fragment.settings;

public final class SettingsFragmentRunnable implements Runnable {
   public final int kind;
   public final SettingsFragment fragment;

   public SettingsFragmentRunnable(SettingsFragment fragment, int kind) {
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0:
         SettingsFragment.onFirstTapWindowExpired(this.fragment);
         return;
      default:
         SettingsFragment.onSecondTapWindowExpired(this.fragment);
         return;
      }
   }
}
