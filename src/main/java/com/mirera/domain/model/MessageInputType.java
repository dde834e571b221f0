/*
 * Lists four input kinds, from KEYBOARD to INTERNAL. getEntries returns one cached entry list,
 * built from values() during class initialization.
 */
package com.mirera.domain.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum MessageInputType {
   KEYBOARD,
   VOICE,
   CALL,
   INTERNAL;

   private static final EnumEntries<MessageInputType> $ENTRIES;

   static {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
   }

   public static EnumEntries<MessageInputType> getEntries() {
      return $ENTRIES;
   }
}
