/*
 * Lists four action kinds, from READ to QUERY. getEntries returns a single entry list created from
 * values() when the class initializes.
 */
package com.mirera.domain.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum FirestoreAction {
   READ,
   WRITE,
   DELETE,
   QUERY;

   private static final EnumEntries<FirestoreAction> $ENTRIES;

   static {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
   }

   public static EnumEntries<FirestoreAction> getEntries() {
      return $ENTRIES;
   }
}
