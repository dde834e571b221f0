/*
 * Holds one DomainBypassFragment and an int selector so that a single Function1 class can serve
 * six callbacks. These are showing an interstitial, preload success and failure, edit and delete
 * requests that carry a domain string, and changes to the domain list. invoke casts its argument
 * to the type the chosen accessor expects.
 */
package com.mirera.vgep.fragment.bypass;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
// Routes each callback id to the matching fragment handler.
public final class DomainBypassFragmentDispatcher implements Function1 {
   public final int id;
   public final DomainBypassFragment fragment;

   public DomainBypassFragmentDispatcher(DomainBypassFragment fragment, int id) {
      this.id = id;
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object p1) {
      // Ids 0 to 4 are matched exactly. Any other value, negatives included, treats the argument
      // as a List for the list-change accessor, so a wrong argument type surfaces as a
      // ClassCastException in that branch.
      switch(id) {
         case 0:
            return DomainBypassFragment.access$showInterstitialAd(this.fragment, (Function0)p1);
         case 1:
            return DomainBypassFragment.access$onPreloadAdLoaded(this.fragment, (String)p1);
         case 2:
            return DomainBypassFragment.access$onPreloadAdFailed(this.fragment, (String)p1);
         case 3:
            return DomainBypassFragment.access$onEditDomainRequested(this.fragment, (String)p1);
         case 4:
            return DomainBypassFragment.access$onDeleteDomain(this.fragment, (String)p1);
         default:
            return DomainBypassFragment.access$onDomainListChanged(this.fragment, (List)p1);
      }
   }
}
