package com.mirera.domain.model;

import app.credentials.async.ResourceUtils;

import kotlin.enums.EnumEntries;

/**
 * How a contact is reached. BOTH stands for SMS and CALL together.
 */
public enum ContactType {
   SMS,
   CALL,
   BOTH;

   /**
    * Built once from values(), so reordering the constants reorders the entries.
    */
   private static final EnumEntries<ContactType> $ENTRIES;

   static {
      $ENTRIES = ResourceUtils.enumEntries(values());
   }

   public static EnumEntries<ContactType> getEntries() {
      return $ENTRIES;
   }
}
