/*
 * Sets the sqliteManager field of a PuzzleSolvingAttemptsStorage that is built elsewhere, using a
 * TrainerDatabase taken from a Provider held since construction. Until injectMembers runs on the
 * object, that field keeps whatever value it had before.
 */
package com.bellefen.development.magnustrainer.models;

import com.bellefen.development.magnustrainer.infrastructure.TrainerDatabase;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class PuzzleSolvingAttemptsStorage_MembersInjector implements MembersInjector<PuzzleSolvingAttemptsStorage> {
  /**
   * This is kept as a provider, not a resolved value, so each injectMembers call asks it again
   * with a fresh get().
   */
  private final Provider<TrainerDatabase> sqliteManagerProvider;

  public PuzzleSolvingAttemptsStorage_MembersInjector(Provider<TrainerDatabase> sqliteManagerProvider) {
    this.sqliteManagerProvider = sqliteManagerProvider;
  }

  public static MembersInjector<PuzzleSolvingAttemptsStorage> create(Provider<TrainerDatabase> sqliteManagerProvider) {
    return new PuzzleSolvingAttemptsStorage_MembersInjector(sqliteManagerProvider);
  }

  @Override
  public void injectMembers(PuzzleSolvingAttemptsStorage instance) {
    injectSqliteManager(instance, sqliteManagerProvider.get());
  }

  @Named("sqliteManager")
  public static void injectSqliteManager(PuzzleSolvingAttemptsStorage instance, TrainerDatabase sqliteManager) {
    // The field is written directly, so it must be non-private and visible in this package; a null
    // instance throws NullPointerException here, after get() has already run.
    instance.sqliteManager = sqliteManager;
  }
}
