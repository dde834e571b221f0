/*
 * Lists ten connection outcomes: SUCCESS and nine others, such as TIMEOUT or USER_CANCELLED.
 * getEntries returns one entry list, built from values() once at class initialization.
 */
package com.mirera.domain.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum VpnConnectionResult {
   SUCCESS,
   TIMEOUT,
   PERMISSION_DENIED,
   NETWORK_ERROR,
   AD_CANCELLED,
   AD_FAILED,
   EXTERNAL_DISCONNECT,
   USER_CANCELLED,
   SERVER_ERROR,
   UNKNOWN_ERROR;

   private static final EnumEntries<VpnConnectionResult> $ENTRIES;

   static {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
   }

   public static EnumEntries<VpnConnectionResult> getEntries() {
      return $ENTRIES;
   }
}
