/*
 * Routes clicks to one of two static AdBlockerFragment handlers chosen by the kind fixed at
 * construction: kind 0 goes to the back button handler, and any other value goes to the ad blocker
 * switch handler.
 */
package com.mirera.vgep.fragment.settings;

import android.view.View;

public final class AdBlockerFragmentClickListener implements View.OnClickListener {
   public final int kind;
   public final AdBlockerFragment fragment;

   public AdBlockerFragmentClickListener(AdBlockerFragment fragment, int kind) {
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      switch(this.kind) {
      case 0:
         AdBlockerFragment.onBackButtonClick(this.fragment, view);
         return;
      default:
         AdBlockerFragment.onAdBlockerSwitchClick(this.fragment, view);
         return;
      }
   }
}
