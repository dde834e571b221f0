/*
 * One listener class serves all of SettingsFragment's clickable rows. The kind passed at
 * construction picks which static SettingsFragment handler receives the fragment and the clicked
 * view: 0 through 24 each map to exactly one handler, and every other value, including negatives
 * and numbers above 24, falls to the privacy options handler. The kind numbers therefore have to
 * match the values the fragment passes when it creates each listener, and renumbering a case
 * silently redirects that row.
 */
package com.mirera.vgep.fragment.settings;

import android.view.View;

public final class SettingsFragmentClickListener implements View.OnClickListener {
   public final int kind;
   public final SettingsFragment fragment;

   public SettingsFragmentClickListener(SettingsFragment fragment, int kind) {
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      // A switch on a fixed int per instance, so the target handler is chosen when the listener is
      // created, not from the view that was clicked.
      switch(this.kind) {
      case 0:
         SettingsFragment.onAdPreferencesClick(this.fragment, view);
         return;
      case 1:
         SettingsFragment.onManageSubscriptionClick(this.fragment, view);
         return;
      case 2:
         SettingsFragment.onIpInfoClick(this.fragment, view);
         return;
      case 3:
         SettingsFragment.onAdMobTestClick(this.fragment, view);
         return;
      case 4:
         SettingsFragment.onProxySettingClick(this.fragment, view);
         return;
      case 5:
         SettingsFragment.onQrCodeClick(this.fragment, view);
         return;
      case 6:
         SettingsFragment.onAdBlockerClick(this.fragment, view);
         return;
      case 7:
         SettingsFragment.onReferAndEarnClick(this.fragment, view);
         return;
      case 8:
         SettingsFragment.onProfileClick(this.fragment, view);
         return;
      case 9:
         SettingsFragment.onProxyServerClick(this.fragment, view);
         return;
      case 10:
         SettingsFragment.onParentalControlClick(this.fragment, view);
         return;
      case 11:
         SettingsFragment.onRemoveAdsClick(this.fragment, view);
         return;
      case 12:
         SettingsFragment.onGoProClick(this.fragment, view);
         return;
      case 13:
         SettingsFragment.onKillSwitchClick(this.fragment, view);
         return;
      case 14:
         SettingsFragment.onFaqClick(this.fragment, view);
         return;
      case 15:
         SettingsFragment.onLanguageSettingsClick(this.fragment, view);
         return;
      case 16:
         SettingsFragment.onMalwareScannerClick(this.fragment, view);
         return;
      // Kinds 17 and 21 both concern developer mode: 17 goes to the toggle handler and 21 to the
      // activation handler.
      case 17:
         SettingsFragment.onDevModeToggleClick(this.fragment, view);
         return;
      case 18:
         SettingsFragment.onFraudDetectionClick(this.fragment, view);
         return;
      case 19:
         SettingsFragment.onTroubleShootClick(this.fragment, view);
         return;
      case 20:
         SettingsFragment.onHowToUseClick(this.fragment, view);
         return;
      case 21:
         SettingsFragment.onDevModeActivationClick(this.fragment, view);
         return;
      case 22:
         SettingsFragment.onPrivacyPolicyClick(this.fragment, view);
         return;
      case 23:
         SettingsFragment.onTermsOfUseClick(this.fragment, view);
         return;
      case 24:
         SettingsFragment.onShareAppClick(this.fragment, view);
         return;
      // Default rather than case 25, so an out-of-range kind opens privacy options instead of
      // throwing.
      default:
         SettingsFragment.onPrivacyOptionsClick(this.fragment, view);
         return;
      }
   }
}
