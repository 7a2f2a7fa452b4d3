/*
 * Fills six fields of an existing Lives instance: tracker, session tracker, funnel manager, simple
 * storage, whale hunter and push notification settings manager. The constructor and create only
 * store the providers. injectMembers pulls one value from each provider, in that order, and hands
 * it to the matching static setter. Each setter is a single field assignment, so a caller can also
 * set one dependency alone without going through a provider.
 */
package com.bellefen.development.magnustrainer.infrastructure;

import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationSettingsManager;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class Lives_MembersInjector implements MembersInjector<Lives> {
  private final Provider<Tracker> trackerProvider;

  private final Provider<SessionTracker> sessionTrackerProvider;

  private final Provider<FunnelManager> funnelManagerProvider;

  private final Provider<SimpleStorage> simpleStorageProvider;

  private final Provider<WhaleHunter> whaleHunterProvider;

  private final Provider<PushNotificationSettingsManager> pushNotificationSettingsManagerProvider;

  /**
   * Parameter order must match create. All six Provider types differ, so a swapped argument is a
   * compile error rather than a silent mix-up.
   */
  public Lives_MembersInjector(Provider<Tracker> trackerProvider,
      Provider<SessionTracker> sessionTrackerProvider,
      Provider<FunnelManager> funnelManagerProvider,
      Provider<SimpleStorage> simpleStorageProvider,
      Provider<WhaleHunter> whaleHunterProvider,
      Provider<PushNotificationSettingsManager> pushNotificationSettingsManagerProvider) {
    this.trackerProvider = trackerProvider;
    this.sessionTrackerProvider = sessionTrackerProvider;
    this.funnelManagerProvider = funnelManagerProvider;
    this.simpleStorageProvider = simpleStorageProvider;
    this.whaleHunterProvider = whaleHunterProvider;
    this.pushNotificationSettingsManagerProvider = pushNotificationSettingsManagerProvider;
  }

  public static MembersInjector<Lives> create(Provider<Tracker> trackerProvider,
      Provider<SessionTracker> sessionTrackerProvider,
      Provider<FunnelManager> funnelManagerProvider,
      Provider<SimpleStorage> simpleStorageProvider,
      Provider<WhaleHunter> whaleHunterProvider,
      Provider<PushNotificationSettingsManager> pushNotificationSettingsManagerProvider) {
    return new Lives_MembersInjector(
        trackerProvider,
        sessionTrackerProvider,
        funnelManagerProvider,
        simpleStorageProvider,
        whaleHunterProvider,
        pushNotificationSettingsManagerProvider);
  }

  /**
   * Runs the setters in a fixed order, and a provider that throws stops the sequence, leaving
   * later fields at whatever they held before. Calling it twice asks every provider again and
   * overwrites all six fields.
   */
  @Override
  public void injectMembers(Lives instance) {
    injectTracker(instance, trackerProvider.get());
    injectSessionTracker(instance, sessionTrackerProvider.get());
    injectFunnelManager(instance, funnelManagerProvider.get());
    injectSimpleStorage(instance, simpleStorageProvider.get());
    injectWhaleHunter(instance, whaleHunterProvider.get());
    injectPushNotificationSettingsManager(instance, pushNotificationSettingsManagerProvider.get());
  }

  @Named("tracker")
  public static void injectTracker(Lives instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  @Named("sessionTracker")
  public static void injectSessionTracker(Lives instance, SessionTracker sessionTracker) {
    instance.sessionTracker = sessionTracker;
  }

  @Named("funnelManager")
  public static void injectFunnelManager(Lives instance, FunnelManager funnelManager) {
    instance.funnelManager = funnelManager;
  }

  @Named("simpleStorage")
  public static void injectSimpleStorage(Lives instance, SimpleStorage simpleStorage) {
    instance.simpleStorage = simpleStorage;
  }

  @Named("whaleHunter")
  public static void injectWhaleHunter(Lives instance, WhaleHunter whaleHunter) {
    instance.whaleHunter = whaleHunter;
  }

  /**
   * Takes the settings manager type, not the settings wrapper that JanHelge and SessionTracker
   * receive; the two are separate imported types.
   */
  @Named("pushNotificationSettingsManager")
  public static void injectPushNotificationSettingsManager(Lives instance,
      PushNotificationSettingsManager pushNotificationSettingsManager) {
    instance.pushNotificationSettingsManager = pushNotificationSettingsManager;
  }
}
