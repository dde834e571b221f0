/*
 * Sets the four notification-manager fields of a DevModeNotificationFragment, covering
 * idle-session, disconnected-protection, daily-reminder and weekly-inactivity notifications. The
 * injector keeps one javax.inject Provider for each field. injectMembers asks every provider for a
 * value and hands it to a public static setter that assigns the fragment field directly. Those
 * setters let other code assign a single manager without building an injector. Values are stored
 * without any null check.
 */
package com.mirera.vgep.fragment.dev.tabs;

import dagger.MembersInjector;
import app.notification.DailyReminderNotificationManager;
import app.notification.DisconnectedProtectionNotificationManager;
import app.notification.IdleSessionNotificationManager;
import app.notification.WeeklyInactivityNotificationManager;
import javax.inject.Provider;
public final class DevModeNotificationFragment_MembersInjector implements MembersInjector<DevModeNotificationFragment> {
  private final Provider<IdleSessionNotificationManager> idleSessionNotificationManagerProvider;

  private final Provider<DisconnectedProtectionNotificationManager> disconnectedProtectionNotificationManagerProvider;

  private final Provider<DailyReminderNotificationManager> dailyReminderNotificationManagerProvider;

  private final Provider<WeeklyInactivityNotificationManager> weeklyInactivityNotificationManagerProvider;

  /**
   * Only stores the providers; no provider is asked for a value until injectMembers runs.
   */
  public DevModeNotificationFragment_MembersInjector(
      Provider<IdleSessionNotificationManager> idleSessionNotificationManagerProvider,
      Provider<DisconnectedProtectionNotificationManager> disconnectedProtectionNotificationManagerProvider,
      Provider<DailyReminderNotificationManager> dailyReminderNotificationManagerProvider,
      Provider<WeeklyInactivityNotificationManager> weeklyInactivityNotificationManagerProvider) {
    this.idleSessionNotificationManagerProvider = idleSessionNotificationManagerProvider;
    this.disconnectedProtectionNotificationManagerProvider = disconnectedProtectionNotificationManagerProvider;
    this.dailyReminderNotificationManagerProvider = dailyReminderNotificationManagerProvider;
    this.weeklyInactivityNotificationManagerProvider = weeklyInactivityNotificationManagerProvider;
  }

  /**
   * Does the same as the constructor but returns the injector typed as MembersInjector, which is
   * all a caller needs.
   */
  public static MembersInjector<DevModeNotificationFragment> create(
      Provider<IdleSessionNotificationManager> idleSessionNotificationManagerProvider,
      Provider<DisconnectedProtectionNotificationManager> disconnectedProtectionNotificationManagerProvider,
      Provider<DailyReminderNotificationManager> dailyReminderNotificationManagerProvider,
      Provider<WeeklyInactivityNotificationManager> weeklyInactivityNotificationManagerProvider) {
    return new DevModeNotificationFragment_MembersInjector(idleSessionNotificationManagerProvider, disconnectedProtectionNotificationManagerProvider, dailyReminderNotificationManagerProvider, weeklyInactivityNotificationManagerProvider);
  }

  /**
   * Reads the four providers in declaration order on every call. A second call on the same
   * fragment replaces each manager with the value its provider returns at that time.
   */
  @Override
  public void injectMembers(DevModeNotificationFragment instance) {
    injectIdleSessionNotificationManager(instance, idleSessionNotificationManagerProvider.get());
    injectDisconnectedProtectionNotificationManager(instance, disconnectedProtectionNotificationManagerProvider.get());
    injectDailyReminderNotificationManager(instance, dailyReminderNotificationManagerProvider.get());
    injectWeeklyInactivityNotificationManager(instance, weeklyInactivityNotificationManagerProvider.get());
  }

  /**
   * Writes the fragment field directly, so the field must be visible from this package for the
   * assignment to compile.
   */
  public static void injectIdleSessionNotificationManager(DevModeNotificationFragment instance,
      IdleSessionNotificationManager idleSessionNotificationManager) {
    instance.idleSessionNotificationManager = idleSessionNotificationManager;
  }

  /**
   * If the provider yields null, the fragment field becomes null; nothing here rejects it.
   */
  public static void injectDisconnectedProtectionNotificationManager(
      DevModeNotificationFragment instance,
      DisconnectedProtectionNotificationManager disconnectedProtectionNotificationManager) {
    instance.disconnectedProtectionNotificationManager = disconnectedProtectionNotificationManager;
  }

  public static void injectDailyReminderNotificationManager(DevModeNotificationFragment instance,
      DailyReminderNotificationManager dailyReminderNotificationManager) {
    instance.dailyReminderNotificationManager = dailyReminderNotificationManager;
  }

  public static void injectWeeklyInactivityNotificationManager(
      DevModeNotificationFragment instance,
      WeeklyInactivityNotificationManager weeklyInactivityNotificationManager) {
    instance.weeklyInactivityNotificationManager = weeklyInactivityNotificationManager;
  }
}
