/*
 * Lists four connection states. getEntries returns one shared entry list, built once from values()
 * when the enum class initializes.
 */
package com.mirera.domain.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ConnectionStatus {
   ACTIVE,
   DISCONNECTED,
   FAILED,
   TIMEOUT;

   private static final EnumEntries<ConnectionStatus> $ENTRIES;

   static {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
   }

   public static EnumEntries<ConnectionStatus> getEntries() {
      return $ENTRIES;
   }
}
