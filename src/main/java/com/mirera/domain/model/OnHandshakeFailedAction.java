/*
 * Offers three choices: NONE, RETRY and SWITCH_SERVER. getEntries returns an entry list built a
 * single time from values() at class initialization.
 */
package com.mirera.domain.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum OnHandshakeFailedAction {
   NONE,
   RETRY,
   SWITCH_SERVER;

   private static final EnumEntries<OnHandshakeFailedAction> $ENTRIES;

   static {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
   }

   public static EnumEntries<OnHandshakeFailedAction> getEntries() {
      return $ENTRIES;
   }
}
