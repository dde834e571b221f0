package com.mirera.vgep.fragment.settings;

import kotlin.jvm.functions.Function0;
/**
 * One Function0 class serves two AdBlockerFragment lookups, chosen by kind.
 */
public final class AdBlockerFragmentSupplier implements Function0 {
   public final int kind;
   public final AdBlockerFragment fragment;

   public AdBlockerFragmentSupplier(AdBlockerFragment fragment, int kind) {
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final Object invoke() {
      switch(this.kind) {
      case 0:
         return AdBlockerFragment.resolveServerViewModel(this.fragment);
      // Any kind other than 0 lands here, not only 1, so an unexpected kind still returns the
      // requireViewOf result instead of failing.
      default:
         return AdBlockerFragment.requireViewOf(this.fragment);
      }
   }
}
