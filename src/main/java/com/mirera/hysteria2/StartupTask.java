/*
 * Bundles several one-shot startup jobs behind one Runnable, chosen by taskType, and each job uses
 * only the stored context. Types 0 and 1 stop or reset the server, and type 2 restores stored app
 * locales. Type 3 queues type 4 on a new executor, and type 4 starts Bootstrapper. Types 5 and 6
 * call Tc.d and Tc.b, and any other value calls aa_2.a.
 */
package com.mirera.hysteria2;

import collection.WeakIterator;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;

import listeners.EnableParentalControlClickListener;

import com.inmobi.media.Tc;
import com.inmobi.media.aa_2;

import tasks.AppLocaleDelegate;
import tasks.ContextHolder;
import tasks.LocaleListParser;
import tasks.LocaleServiceHelper;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import bootstrap.Bootstrapper;
import storage.LocaleUtils;
import locales.LocaleListHolder;
import locales.LocaleListWrapper;

public final class StartupTask implements Runnable {
   private final int taskType;
   private final Context context;

   public StartupTask(Context context, int taskType) {
      this.taskType = taskType;
      this.context = context;
   }

   public final void run() {
      switch (this.taskType) {
         case 0:
            Hysteria2Server.stopServer(this.context);
            break;
         case 1:
            Hysteria2Server.resetServer(this.context);
            break;
         case 2: {
            int sdkInt = Build.VERSION.SDK_INT;
            // Per-app locales from the system locale service begin at API 33. Below that level the
            // block is skipped, but localesApplied is still set.
            if (sdkInt >= 33) {
               Context appContext = this.context;
               ComponentName metadataService = new ComponentName(appContext, "androidx.appcompat.app.AppLocalesMetadataHolderService");
               // Restore stored app locales once, then mark the metadata service as enabled
               if (appContext.getPackageManager().getComponentEnabledSetting(metadataService) != 1) {
                  LocaleListHolder currentLocales;
                  findLocales: {
                     if (sdkInt >= 33) {
                        // Walks the weakly held delegates, skipping cleared ones and ones with no
                        // context. The first remaining delegate decides the result: its locale
                        // service, if non-null, supplies the current locales. If that service is
                        // null, or the delegates run out, the list falls back to EMPTY.
                        WeakIterator iterator = new WeakIterator(AppLocaleDelegate.activeDelegates);
                        while (true) {
                           Object localeService;
                           if (iterator.hasNext()) {
                              AppLocaleDelegate delegate = (AppLocaleDelegate) ((WeakReference) iterator.next()).get();
                              if (delegate == null) {
                                 continue;
                              }
                              Context delegateContext = ((ContextHolder) delegate).context;
                              if (delegateContext == null) {
                                 continue;
                              }
                              localeService = delegateContext.getSystemService("locale");
                           } else {
                              localeService = null;
                           }
                           if (localeService != null) {
                              LocaleList locales = LocaleServiceHelper.getLocales(localeService);
                              currentLocales = new LocaleListHolder(new LocaleListWrapper(locales));
                              break findLocales;
                           }
                           break;
                        }
                        currentLocales = LocaleListHolder.EMPTY;
                     } else {
                        currentLocales = AppLocaleDelegate.requestedLocales;
                        if (currentLocales == null) {
                           currentLocales = LocaleListHolder.EMPTY;
                        }
                     }
                  }
                  // Stored tags are pushed to the system only when it holds no app locales yet, so
                  // a choice the system already has is not overwritten.
                  if (currentLocales.wrapper.localeList.isEmpty()) {
                     String storedLocales = LocaleUtils.getLocaleTags(appContext);
                     Object localeService = appContext.getSystemService("locale");
                     if (localeService != null) {
                        LocaleServiceHelper.setLocales(localeService, LocaleListParser.parse(storedLocales));
                     }
                  }
                  // Both flags equal 1, meaning the enabled state and DONT_KILL_APP. Because this
                  // step runs last, a failure before it lets the restore run again next time.
                  appContext.getPackageManager().setComponentEnabledSetting(metadataService, 1, 1);
               }
            }
            // Set on every path through type 2, including API levels below 33 and the case where
            // the restore was already done.
            AppLocaleDelegate.localesApplied = true;
            break;
         }
         case 3:
            (new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue())).execute(new StartupTask(this.context, 4));
            break;
         case 4:
            EnableParentalControlClickListener bootstrapLoader = new EnableParentalControlClickListener(0);
            Bootstrapper.start(this.context, bootstrapLoader, Bootstrapper.DEFAULT_CALLBACK, false);
            break;
         case 5:
            Tc.d(this.context);
            break;
         case 6:
            Tc.b(this.context);
            break;
         default:
            aa_2.a(this.context);
      }

   }
}
