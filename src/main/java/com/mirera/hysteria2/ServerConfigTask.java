/*
 * Defers a server start or restart to whatever thread runs this task. A taskType of 0 calls
 * Hysteria2Server.startServer with the stored context and config, and any other value calls
 * restartServer.
 */
package com.mirera.hysteria2;

import android.content.Context;

import com.mirera.domain.model.HysteriaClientConfig;

public final class ServerConfigTask implements Runnable {
   private final int taskType;
   private final Context context;
   private final HysteriaClientConfig config;

   public ServerConfigTask(Context context, HysteriaClientConfig config, int taskType) {
      this.taskType = taskType;
      this.context = context;
      this.config = config;
   }

   public final void run() {
      switch (this.taskType) {
         case 0:
            Hysteria2Server.startServer(this.context, this.config);
            break;
         default:
            Hysteria2Server.restartServer(this.context, this.config);
      }

   }
}
