/*
 * Fills a PuzzleBatchModel's sqliteManager field with a TrainerDatabase and its tracker field with
 * a Tracker. The injector holds both providers from construction. injectMembers requests the
 * database first, then the tracker, and hands each value to a static method that only assigns the
 * field and may be called directly to set one dependency.
 */
package com.bellefen.development.magnustrainer.models;

import com.bellefen.development.magnustrainer.infrastructure.Tracker;
import com.bellefen.development.magnustrainer.infrastructure.TrainerDatabase;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class PuzzleBatchModel_MembersInjector implements MembersInjector<PuzzleBatchModel> {
  private final Provider<TrainerDatabase> sqliteManagerProvider;

  private final Provider<Tracker> trackerProvider;

  public PuzzleBatchModel_MembersInjector(Provider<TrainerDatabase> sqliteManagerProvider,
      Provider<Tracker> trackerProvider) {
    this.sqliteManagerProvider = sqliteManagerProvider;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<PuzzleBatchModel> create(
      Provider<TrainerDatabase> sqliteManagerProvider, Provider<Tracker> trackerProvider) {
    return new PuzzleBatchModel_MembersInjector(sqliteManagerProvider, trackerProvider);
  }

  @Override
  public void injectMembers(PuzzleBatchModel instance) {
    // A failure in trackerProvider.get() leaves sqliteManager already assigned and tracker at its
    // previous value.
    injectSqliteManager(instance, sqliteManagerProvider.get());
    injectTracker(instance, trackerProvider.get());
  }

  @Named("sqliteManager")
  public static void injectSqliteManager(PuzzleBatchModel instance,
      TrainerDatabase sqliteManager) {
    instance.sqliteManager = sqliteManager;
  }

  @Named("tracker")
  public static void injectTracker(PuzzleBatchModel instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
