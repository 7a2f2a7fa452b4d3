/*
 * Fills four fields of a PurchaseTokenManager. The database and simple storage fields are set
 * through ServerSyncable_MembersInjector's generic setters, which accept the instance as a
 * ServerSyncable. The tracker and session tracker are set by this class's own setters.
 * injectMembers resolves the four providers in constructor order.
 */
package com.bellefen.development.magnustrainer.infrastructure;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class PurchaseTokenManager_MembersInjector implements MembersInjector<PurchaseTokenManager> {
  /**
   * Named after the sqliteManager field it fills, though the value it supplies is a
   * TrainerDatabase.
   */
  private final Provider<TrainerDatabase> sqliteManagerProvider;

  private final Provider<SimpleStorage> simpleStorageProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<SessionTracker> sessionTrackerProvider;

  public PurchaseTokenManager_MembersInjector(Provider<TrainerDatabase> sqliteManagerProvider,
      Provider<SimpleStorage> simpleStorageProvider,
      Provider<Tracker> trackerProvider,
      Provider<SessionTracker> sessionTrackerProvider) {
    this.sqliteManagerProvider = sqliteManagerProvider;
    this.simpleStorageProvider = simpleStorageProvider;
    this.trackerProvider = trackerProvider;
    this.sessionTrackerProvider = sessionTrackerProvider;
  }

  public static MembersInjector<PurchaseTokenManager> create(Provider<TrainerDatabase> sqliteManagerProvider,
      Provider<SimpleStorage> simpleStorageProvider,
      Provider<Tracker> trackerProvider,
      Provider<SessionTracker> sessionTrackerProvider) {
    return new PurchaseTokenManager_MembersInjector(
        sqliteManagerProvider,
        simpleStorageProvider,
        trackerProvider,
        sessionTrackerProvider);
  }

  /**
   * The two ServerSyncable setters come first. If either of their providers throws, tracker and
   * sessionTracker keep their previous values.
   */
  @Override
  public void injectMembers(PurchaseTokenManager instance) {
    ServerSyncable_MembersInjector.injectSqliteManager(instance, sqliteManagerProvider.get());
    ServerSyncable_MembersInjector.injectSimpleStorage(instance, simpleStorageProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectSessionTracker(instance, sessionTrackerProvider.get());
  }

  @Named("tracker")
  public static void injectTracker(PurchaseTokenManager instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  @Named("sessionTracker")
  public static void injectSessionTracker(PurchaseTokenManager instance, SessionTracker sessionTracker) {
    instance.sessionTracker = sessionTracker;
  }
}
