/*
 * Lists five scan results, from SAFE to INCONCLUSIVE. getEntries returns one shared entry list,
 * created from values() when the class loads.
 */
package com.mirera.domain.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum ScanStatus {
   SAFE,
   SUSPICIOUS,
   MALICIOUS,
   ERROR,
   INCONCLUSIVE;

   private static final EnumEntries<ScanStatus> $ENTRIES;

   static {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
   }

   public static EnumEntries<ScanStatus> getEntries() {
      return $ENTRIES;
   }
}
