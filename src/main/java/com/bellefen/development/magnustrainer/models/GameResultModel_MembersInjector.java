/*
 * Fills three fields of a GameResultModel: sqliteManager with a TrainerDatabase, gameLevelService
 * with a GameLevelService and sessionTracker with a SessionTracker. create and the constructor
 * keep the three providers. injectMembers pulls from them in that order, and each value goes
 * through a static method whose only job is the single field write.
 */
package com.bellefen.development.magnustrainer.models;

import com.bellefen.development.magnustrainer.infrastructure.SessionTracker;
import com.bellefen.development.magnustrainer.infrastructure.TrainerDatabase;
import com.bellefen.development.magnustrainer.services.GameLevelService;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class GameResultModel_MembersInjector implements MembersInjector<GameResultModel> {
  private final Provider<TrainerDatabase> sqliteManagerProvider;

  private final Provider<GameLevelService> gameLevelServiceProvider;

  private final Provider<SessionTracker> sessionTrackerProvider;

  /**
   * Stores the providers without checking them, so a null one surfaces only when injectMembers
   * calls its get().
   */
  public GameResultModel_MembersInjector(Provider<TrainerDatabase> sqliteManagerProvider,
      Provider<GameLevelService> gameLevelServiceProvider,
      Provider<SessionTracker> sessionTrackerProvider) {
    this.sqliteManagerProvider = sqliteManagerProvider;
    this.gameLevelServiceProvider = gameLevelServiceProvider;
    this.sessionTrackerProvider = sessionTrackerProvider;
  }

  public static MembersInjector<GameResultModel> create(
      Provider<TrainerDatabase> sqliteManagerProvider,
      Provider<GameLevelService> gameLevelServiceProvider,
      Provider<SessionTracker> sessionTrackerProvider) {
    return new GameResultModel_MembersInjector(sqliteManagerProvider, gameLevelServiceProvider,
        sessionTrackerProvider);
  }

  @Override
  public void injectMembers(GameResultModel instance) {
    // Each assignment happens before the next provider is asked. If gameLevelServiceProvider.get()
    // throws, sqliteManager is already set and the other two fields are untouched. A null instance
    // fails on this line after the first get().
    injectSqliteManager(instance, sqliteManagerProvider.get());
    injectGameLevelService(instance, gameLevelServiceProvider.get());
    injectSessionTracker(instance, sessionTrackerProvider.get());
  }

  @Named("sqliteManager")
  public static void injectSqliteManager(GameResultModel instance,
      TrainerDatabase sqliteManager) {
    instance.sqliteManager = sqliteManager;
  }

  @Named("gameLevelService")
  public static void injectGameLevelService(GameResultModel instance,
      GameLevelService gameLevelService) {
    instance.gameLevelService = gameLevelService;
  }

  @Named("sessionTracker")
  public static void injectSessionTracker(GameResultModel instance,
      SessionTracker sessionTracker) {
    instance.sessionTracker = sessionTracker;
  }
}
