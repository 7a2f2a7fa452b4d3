/*
 * Fills a GameData with a Games object, a Tracker, a SessionTracker and a SimpleStorage after it
 * has been created. The constructor and create only store the four providers. The work happens in
 * injectMembers, which requests each dependency in the order games, tracker, sessionTracker,
 * simpleStorage and writes it into the matching field of the target through its static inject
 * method.
 */
package com.bellefen.development.magnustrainer.models;

import com.bellefen.development.magnustrainer.infrastructure.SessionTracker;
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorage;
import com.bellefen.development.magnustrainer.infrastructure.Tracker;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class GameData_MembersInjector implements MembersInjector<GameData> {
  private final Provider<Games> gamesProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<SessionTracker> sessionTrackerProvider;

  private final Provider<SimpleStorage> simpleStorageProvider;

  public GameData_MembersInjector(Provider<Games> gamesProvider, Provider<Tracker> trackerProvider,
      Provider<SessionTracker> sessionTrackerProvider,
      Provider<SimpleStorage> simpleStorageProvider) {
    this.gamesProvider = gamesProvider;
    this.trackerProvider = trackerProvider;
    this.sessionTrackerProvider = sessionTrackerProvider;
    this.simpleStorageProvider = simpleStorageProvider;
  }

  public static MembersInjector<GameData> create(Provider<Games> gamesProvider,
      Provider<Tracker> trackerProvider, Provider<SessionTracker> sessionTrackerProvider,
      Provider<SimpleStorage> simpleStorageProvider) {
    return new GameData_MembersInjector(gamesProvider, trackerProvider, sessionTrackerProvider,
        simpleStorageProvider);
  }

  @Override
  public void injectMembers(GameData instance) {
    // The providers are queried on every call, not at construction, so the values written are
    // whatever each provider returns at injection time. A throwing get() stops the sequence with
    // the earlier fields already assigned.
    injectGames(instance, gamesProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectSessionTracker(instance, sessionTrackerProvider.get());
    injectSimpleStorage(instance, simpleStorageProvider.get());
  }

  /**
   * Writes only the games field. Callers that already hold a Games can use it without any
   * provider.
   */
  @Named("games")
  public static void injectGames(GameData instance, Games games) {
    instance.games = games;
  }

  @Named("tracker")
  public static void injectTracker(GameData instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  @Named("sessionTracker")
  public static void injectSessionTracker(GameData instance, SessionTracker sessionTracker) {
    instance.sessionTracker = sessionTracker;
  }

  @Named("simpleStorage")
  public static void injectSimpleStorage(GameData instance, SimpleStorage simpleStorage) {
    instance.simpleStorage = simpleStorage;
  }
}
