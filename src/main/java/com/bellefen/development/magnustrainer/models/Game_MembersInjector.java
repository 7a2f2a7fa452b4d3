/*
 * Supplies a Game with a TrainerDatabase, stored in its sqliteManager field, and a SessionTracker.
 * The two providers are kept from construction. injectMembers reads one value from each, database
 * first, and assigns each through its static inject method, which can also be called on its own.
 */
package com.bellefen.development.magnustrainer.models;

import com.bellefen.development.magnustrainer.infrastructure.SessionTracker;
import com.bellefen.development.magnustrainer.infrastructure.TrainerDatabase;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class Game_MembersInjector implements MembersInjector<Game> {
  private final Provider<TrainerDatabase> sqliteManagerProvider;

  private final Provider<SessionTracker> sessionTrackerProvider;

  public Game_MembersInjector(Provider<TrainerDatabase> sqliteManagerProvider,
      Provider<SessionTracker> sessionTrackerProvider) {
    this.sqliteManagerProvider = sqliteManagerProvider;
    this.sessionTrackerProvider = sessionTrackerProvider;
  }

  public static MembersInjector<Game> create(Provider<TrainerDatabase> sqliteManagerProvider,
      Provider<SessionTracker> sessionTrackerProvider) {
    return new Game_MembersInjector(sqliteManagerProvider, sessionTrackerProvider);
  }

  @Override
  public void injectMembers(Game instance) {
    // If the sessionTracker provider throws, sqliteManager has already been replaced on the
    // instance and sessionTracker keeps its earlier value.
    injectSqliteManager(instance, sqliteManagerProvider.get());
    injectSessionTracker(instance, sessionTrackerProvider.get());
  }

  @Named("sqliteManager")
  public static void injectSqliteManager(Game instance, TrainerDatabase sqliteManager) {
    instance.sqliteManager = sqliteManager;
  }

  @Named("sessionTracker")
  public static void injectSessionTracker(Game instance, SessionTracker sessionTracker) {
    instance.sessionTracker = sessionTracker;
  }
}
