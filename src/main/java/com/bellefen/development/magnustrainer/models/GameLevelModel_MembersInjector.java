/*
 * Gives a GameLevelModel its TrainerDatabase, held in the field named sqliteManager. The
 * constructor keeps the provider, and each injectMembers call takes one value from it and assigns
 * it through injectSqliteManager. That method can also be called directly when a TrainerDatabase
 * is already at hand.
 */
package com.bellefen.development.magnustrainer.models;

import com.bellefen.development.magnustrainer.infrastructure.TrainerDatabase;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class GameLevelModel_MembersInjector implements MembersInjector<GameLevelModel> {
  private final Provider<TrainerDatabase> sqliteManagerProvider;

  public GameLevelModel_MembersInjector(Provider<TrainerDatabase> sqliteManagerProvider) {
    this.sqliteManagerProvider = sqliteManagerProvider;
  }

  public static MembersInjector<GameLevelModel> create(
      Provider<TrainerDatabase> sqliteManagerProvider) {
    return new GameLevelModel_MembersInjector(sqliteManagerProvider);
  }

  @Override
  public void injectMembers(GameLevelModel instance) {
    injectSqliteManager(instance, sqliteManagerProvider.get());
  }

  @Named("sqliteManager")
  public static void injectSqliteManager(GameLevelModel instance, TrainerDatabase sqliteManager) {
    instance.sqliteManager = sqliteManager;
  }
}
