/*
 * Lists three session kinds: APP, VPN and HOME. getEntries returns the entry list cached once from
 * values().
 */
package com.mirera.domain.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SessionType {
   APP,
   VPN,
   HOME;

   private static final EnumEntries<SessionType> $ENTRIES;

   static {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
   }

   public static EnumEntries<SessionType> getEntries() {
      return $ENTRIES;
   }
}
