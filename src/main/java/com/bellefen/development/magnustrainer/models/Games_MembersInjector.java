/*
 * Gives a Games object its TrainerDatabase, in the field named sqliteManager, and its Tracker.
 * Both providers are stored when the injector is made. Each injectMembers call asks the database
 * provider first and the tracker provider second, writing each result through a one-line static
 * method.
 */
package com.bellefen.development.magnustrainer.models;

import com.bellefen.development.magnustrainer.infrastructure.Tracker;
import com.bellefen.development.magnustrainer.infrastructure.TrainerDatabase;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class Games_MembersInjector implements MembersInjector<Games> {
  private final Provider<TrainerDatabase> sqliteManagerProvider;

  private final Provider<Tracker> trackerProvider;

  public Games_MembersInjector(Provider<TrainerDatabase> sqliteManagerProvider,
      Provider<Tracker> trackerProvider) {
    this.sqliteManagerProvider = sqliteManagerProvider;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<Games> create(Provider<TrainerDatabase> sqliteManagerProvider,
      Provider<Tracker> trackerProvider) {
    return new Games_MembersInjector(sqliteManagerProvider, trackerProvider);
  }

  @Override
  public void injectMembers(Games instance) {
    // Nothing is kept between calls, so injecting a second time asks both providers again and
    // overwrites both fields.
    injectSqliteManager(instance, sqliteManagerProvider.get());
    injectTracker(instance, trackerProvider.get());
  }

  @Named("sqliteManager")
  public static void injectSqliteManager(Games instance, TrainerDatabase sqliteManager) {
    instance.sqliteManager = sqliteManager;
  }

  @Named("tracker")
  public static void injectTracker(Games instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
