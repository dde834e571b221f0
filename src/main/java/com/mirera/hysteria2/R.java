package com.mirera.hysteria2;

public final class R {
   private R() {
   }

   public static final class raw {
      public static int config = 2131951620;

      private raw() {
      }
   }
}
