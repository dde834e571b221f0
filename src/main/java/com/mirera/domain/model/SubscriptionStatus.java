package com.mirera.domain.model;

import app.credentials.async.ResourceUtils;

import kotlin.enums.EnumEntries;

/**
 * CANCELED_ACTIVE means the plan is canceled but has not yet expired.
 */
public enum SubscriptionStatus {
   NONE,
   ACTIVE,
   CANCELED_ACTIVE,
   EXPIRED;

   private static final EnumEntries<SubscriptionStatus> $ENTRIES;

   static {
      $ENTRIES = ResourceUtils.enumEntries(values());
   }

   public static EnumEntries<SubscriptionStatus> getEntries() {
      return $ENTRIES;
   }
}
