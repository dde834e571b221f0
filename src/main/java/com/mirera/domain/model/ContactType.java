/*
 * Declares three constants, SMS, CALL and BOTH. getEntries returns an entry list built once from
 * values() at class initialization.
 */
package com.mirera.domain.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum ContactType {
   SMS,
   CALL,
   BOTH;

   private static final EnumEntries<ContactType> $ENTRIES;

   static {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
   }

   public static EnumEntries<ContactType> getEntries() {
      return $ENTRIES;
   }
}
