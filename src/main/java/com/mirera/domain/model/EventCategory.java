/*
 * Lists five event categories. getEntries hands back the same entry list each time, built once
 * from values() in the static initializer.
 */
package com.mirera.domain.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum EventCategory {
   UI_INTERACTION,
   ANALYTICS,
   ADS,
   VPN,
   USER_LIFECYCLE;

   private static final EnumEntries<EventCategory> $ENTRIES;

   static {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
   }

   public static EnumEntries<EventCategory> getEntries() {
      return $ENTRIES;
   }
}
