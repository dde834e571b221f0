package com.mirera.domain.model;

import app.credentials.async.ResourceUtils;

import kotlin.enums.EnumEntries;

/**
 * Category tag for recorded events. Adding a constant changes both ordinals and entries.
 */
public enum EventCategory {
   UI_INTERACTION,
   ANALYTICS,
   ADS,
   VPN;

   /**
    * Filled once when the class loads. getEntries returns this same object every time.
    */
   private static final EnumEntries<EventCategory> $ENTRIES;

   static {
      $ENTRIES = ResourceUtils.enumEntries(values());
   }

   public static EnumEntries<EventCategory> getEntries() {
      return $ENTRIES;
   }
}
