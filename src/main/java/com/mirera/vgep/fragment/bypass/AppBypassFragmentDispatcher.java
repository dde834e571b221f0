/*
 * Holds one AppBypassFragment and an int selector so that a single Function1 class can stand in
 * for three separate callbacks. invoke casts its argument to whatever type the selected accessor
 * takes.
 */
package com.mirera.vgep.fragment.bypass;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
// Routes each callback id to the matching fragment handler.
public final class AppBypassFragmentDispatcher implements Function1 {
   public final int id;
   public final AppBypassFragment fragment;

   public AppBypassFragmentDispatcher(AppBypassFragment fragment, int id) {
      this.id = id;
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object p1) {
      // Only 0 and 1 are matched exactly; every other id, negatives included, reaches the failure
      // accessor.
      switch(id) {
         case 0:
            return AppBypassFragment.access$startAdFlow(this.fragment, (Function0)p1);
         case 1:
            return AppBypassFragment.access$onPreloadAdLoaded(this.fragment, (String)p1);
         default:
            return AppBypassFragment.access$onPreloadAdFailed(this.fragment, (String)p1);
      }
   }
}
