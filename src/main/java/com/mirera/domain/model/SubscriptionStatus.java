/*
 * Lists four subscription states, from NONE to EXPIRED. getEntries returns a single entry list
 * built from values() in the static initializer.
 */
package com.mirera.domain.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SubscriptionStatus {
   NONE,
   ACTIVE,
   CANCELED_ACTIVE,
   EXPIRED;

   private static final EnumEntries<SubscriptionStatus> $ENTRIES;

   static {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
   }

   public static EnumEntries<SubscriptionStatus> getEntries() {
      return $ENTRIES;
   }
}
