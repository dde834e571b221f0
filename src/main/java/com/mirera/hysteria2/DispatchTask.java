/*
 * Packages one of two deferred calls as a Runnable, so the call can run on whatever thread
 * executes it. The first constructor sets taskType 0, and run then passes its index, string, flag,
 * context and config to HysteriaService.startConnection. The second constructor sets taskType 1,
 * and run then hands its Q7, index, two ViewGroups and H7 to Q7.a.
 */
package com.mirera.hysteria2;

import android.content.Context;
import android.view.ViewGroup;

import com.mirera.domain.model.HysteriaClientConfig;
import com.inmobi.media.H7;
import com.inmobi.media.Q7;

import java.util.concurrent.atomic.AtomicBoolean;

public final class DispatchTask implements Runnable {
   private final int taskType;
   private final int index;
   /**
    * The arguments are stored as Object so that both constructors can share these fields. run
    * casts them back according to taskType, so each field must keep the type its constructor
    * stored.
    */
   private final Object payload;
   private final Object firstArg;
   private final Object secondArg;
   private final Object thirdArg;

   public DispatchTask(int index, String payload, AtomicBoolean firstArg, Context secondArg, HysteriaClientConfig thirdArg) {
      this.taskType = 0;
      this.index = index;
      this.payload = payload;
      this.firstArg = firstArg;
      this.secondArg = secondArg;
      this.thirdArg = thirdArg;
   }

   public DispatchTask(Q7 payload, int index, ViewGroup firstArg, ViewGroup secondArg, H7 thirdArg) {
      this.taskType = 1;
      this.payload = payload;
      this.index = index;
      this.firstArg = firstArg;
      this.secondArg = secondArg;
      this.thirdArg = thirdArg;
   }

   public final void run() {
      switch (this.taskType) {
         case 0:
            Object payloadText = this.payload;
            AtomicBoolean flag = (AtomicBoolean)this.firstArg;
            Context context = (Context)this.secondArg;
            HysteriaClientConfig config = (HysteriaClientConfig)this.thirdArg;
            HysteriaService.startConnection(this.index, (String)payloadText, flag, context, config);
            break;
         // Only the second constructor sets a non-zero type, so this path always receives a Q7
         // payload.
         default:
            Object owner = this.payload;
            ViewGroup parent = (ViewGroup)this.firstArg;
            ViewGroup container = (ViewGroup)this.secondArg;
            H7 target = (H7)this.thirdArg;
            Q7.a((Q7)owner, this.index, parent, container, target);
      }

   }
}
