/*
 * Holds an error flag and a result string in volatile fields, so a value set on one thread is
 * visible to readers on other threads.
 */
package com.mirera.hysteria2;

public final class HysteriaService$getStats$resultHolder$1 {
   private volatile boolean errorOccurred;
   private volatile String result;

   public final boolean getErrorOccurred() {
      return this.errorOccurred;
   }

   public final void setErrorOccurred(boolean errorOccurred) {
      this.errorOccurred = errorOccurred;
   }

   public final String getResult() {
      return this.result;
   }

   public final void setResult(String result) {
      this.result = result;
   }
}
