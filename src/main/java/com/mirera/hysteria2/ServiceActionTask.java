/*
 * Runs a connection action for a stored index later. A taskType of 0 calls
 * HysteriaService.stopConnection, and every other value calls closeConnection.
 */
package com.mirera.hysteria2;

public final class ServiceActionTask implements Runnable {
   private final int taskType;
   private final int index;

   public ServiceActionTask(int index, int taskType) {
      this.taskType = taskType;
      this.index = index;
   }

   public final void run() {
      switch (this.taskType) {
         case 0:
            HysteriaService.stopConnection(this.index);
            break;
         default:
            HysteriaService.closeConnection(this.index);
      }

   }
}
