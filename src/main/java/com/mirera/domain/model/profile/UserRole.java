/*
 * Lists two roles, PARENT and CHILD. getEntries returns the entry list built once from values() at
 * class initialization.
 */
package com.mirera.domain.model.profile;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum UserRole {
   PARENT,
   CHILD;

   private static final EnumEntries<UserRole> $ENTRIES;

   static {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
   }

   public static EnumEntries<UserRole> getEntries() {
      return $ENTRIES;
   }
}
