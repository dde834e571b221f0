package com.mirera.domain.model;

import app.credentials.async.ResourceUtils;

import kotlin.enums.EnumEntries;

/**
 * Kind of session being tracked. Entries are kept in declaration order.
 */
public enum SessionType {
   APP,
   VPN,
   HOME;

   private static final EnumEntries<SessionType> $ENTRIES;

   static {
      $ENTRIES = ResourceUtils.enumEntries(values());
   }

   public static EnumEntries<SessionType> getEntries() {
      return $ENTRIES;
   }
}
