/*
 * Completes a WhaleHunter by filling its tracker, sessionTracker, courseManager and sqliteManager
 * fields from four providers kept by the constructor. injectMembers pulls one value from each
 * provider, in that order, and passes it to a static method that does nothing but the field
 * assignment. Those static methods can be used on their own to set a single field.
 */
package com.bellefen.development.magnustrainer.infrastructure;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class WhaleHunter_MembersInjector implements MembersInjector<WhaleHunter> {
  private final Provider<Tracker> trackerProvider;

  private final Provider<SessionTracker> sessionTrackerProvider;

  private final Provider<CourseManager> courseManagerProvider;

  private final Provider<TrainerDatabase> sqliteManagerProvider;

  public WhaleHunter_MembersInjector(Provider<Tracker> trackerProvider,
      Provider<SessionTracker> sessionTrackerProvider,
      Provider<CourseManager> courseManagerProvider,
      Provider<TrainerDatabase> sqliteManagerProvider) {
    this.trackerProvider = trackerProvider;
    this.sessionTrackerProvider = sessionTrackerProvider;
    this.courseManagerProvider = courseManagerProvider;
    this.sqliteManagerProvider = sqliteManagerProvider;
  }

  public static MembersInjector<WhaleHunter> create(Provider<Tracker> trackerProvider,
      Provider<SessionTracker> sessionTrackerProvider,
      Provider<CourseManager> courseManagerProvider,
      Provider<TrainerDatabase> sqliteManagerProvider) {
    return new WhaleHunter_MembersInjector(trackerProvider, sessionTrackerProvider,
        courseManagerProvider, sqliteManagerProvider);
  }

  @Override
  public void injectMembers(WhaleHunter instance) {
    // The four get() calls run one at a time, each right before its assignment. A failure in
    // courseManagerProvider, for example, leaves tracker and sessionTracker already set and
    // sqliteManager unchanged. Nothing is remembered between calls, so injecting the same instance
    // twice asks all four providers again.
    injectTracker(instance, trackerProvider.get());
    injectSessionTracker(instance, sessionTrackerProvider.get());
    injectCourseManager(instance, courseManagerProvider.get());
    injectSqliteManager(instance, sqliteManagerProvider.get());
  }

  @Named("tracker")
  public static void injectTracker(WhaleHunter instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  @Named("sessionTracker")
  public static void injectSessionTracker(WhaleHunter instance, SessionTracker sessionTracker) {
    instance.sessionTracker = sessionTracker;
  }

  @Named("courseManager")
  public static void injectCourseManager(WhaleHunter instance, CourseManager courseManager) {
    instance.courseManager = courseManager;
  }

  @Named("sqliteManager")
  public static void injectSqliteManager(WhaleHunter instance, TrainerDatabase sqliteManager) {
    instance.sqliteManager = sqliteManager;
  }
}
