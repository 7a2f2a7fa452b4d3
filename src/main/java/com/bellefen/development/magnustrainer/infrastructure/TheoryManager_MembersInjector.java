/*
 * Fills the seven dependency fields of a TheoryManager after the object exists, drawing each value
 * from its own Provider. The constructor or create stores the seven providers. injectMembers then
 * asks each provider for a value in a fixed order and hands it to the matching static inject
 * method, which assigns it straight into the target's field. The static methods can also be called
 * alone to set one field without any provider. No value is kept here, so each injectMembers call
 * asks every provider again.
 */
package com.bellefen.development.magnustrainer.infrastructure;

import com.bellefen.development.magnustrainer.services.TheoryService;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class TheoryManager_MembersInjector implements MembersInjector<TheoryManager> {
  /**
   * Each provider field is final and set once in the constructor. None is checked for null, so a
   * null provider only fails with a NullPointerException when injectMembers calls get on it.
   */
  private final Provider<SimpleStorage> simpleStorageProvider;

  private final Provider<TrainerDatabase> sqliteManagerProvider;

  private final Provider<CourseManager> courseManagerProvider;

  private final Provider<TheoryService> theoryServiceProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<SessionTracker> sessionTrackerProvider;

  private final Provider<TheoryDocumentDatabase> sqliteTheoryManagerProvider;

  public TheoryManager_MembersInjector(Provider<SimpleStorage> simpleStorageProvider,
      Provider<TrainerDatabase> sqliteManagerProvider,
      Provider<CourseManager> courseManagerProvider,
      Provider<TheoryService> theoryServiceProvider, Provider<Tracker> trackerProvider,
      Provider<SessionTracker> sessionTrackerProvider,
      Provider<TheoryDocumentDatabase> sqliteTheoryManagerProvider) {
    this.simpleStorageProvider = simpleStorageProvider;
    this.sqliteManagerProvider = sqliteManagerProvider;
    this.courseManagerProvider = courseManagerProvider;
    this.theoryServiceProvider = theoryServiceProvider;
    this.trackerProvider = trackerProvider;
    this.sessionTrackerProvider = sessionTrackerProvider;
    this.sqliteTheoryManagerProvider = sqliteTheoryManagerProvider;
  }

  /**
   * Only forwards to the constructor and returns the result typed as the MembersInjector
   * interface. Every parameter has a distinct Provider type, so swapping two arguments fails to
   * compile rather than mixing up fields.
   */
  public static MembersInjector<TheoryManager> create(
      Provider<SimpleStorage> simpleStorageProvider,
      Provider<TrainerDatabase> sqliteManagerProvider,
      Provider<CourseManager> courseManagerProvider,
      Provider<TheoryService> theoryServiceProvider, Provider<Tracker> trackerProvider,
      Provider<SessionTracker> sessionTrackerProvider,
      Provider<TheoryDocumentDatabase> sqliteTheoryManagerProvider) {
    return new TheoryManager_MembersInjector(simpleStorageProvider, sqliteManagerProvider,
        courseManagerProvider, theoryServiceProvider, trackerProvider, sessionTrackerProvider,
        sqliteTheoryManagerProvider);
  }

  @Override
  public void injectMembers(TheoryManager instance) {
    // Each get() runs just before its own assignment. If one throws, the fields set by earlier
    // lines keep their new values and later fields are left untouched. A null instance throws on
    // this first assignment, after simpleStorageProvider.get() has already run.
    injectSimpleStorage(instance, simpleStorageProvider.get());
    injectSqliteManager(instance, sqliteManagerProvider.get());
    injectCourseManager(instance, courseManagerProvider.get());
    injectTheoryService(instance, theoryServiceProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectSessionTracker(instance, sessionTrackerProvider.get());
    injectSqliteTheoryManager(instance, sqliteTheoryManagerProvider.get());
  }

  @Named("simpleStorage")
  public static void injectSimpleStorage(TheoryManager instance, SimpleStorage simpleStorage) {
    instance.simpleStorage = simpleStorage;
  }

  @Named("sqliteManager")
  public static void injectSqliteManager(TheoryManager instance, TrainerDatabase sqliteManager) {
    // The field named sqliteManager holds a TrainerDatabase, while sqliteTheoryManager below holds
    // a TheoryDocumentDatabase, so the two names do not follow their types.
    instance.sqliteManager = sqliteManager;
  }

  @Named("courseManager")
  public static void injectCourseManager(TheoryManager instance, CourseManager courseManager) {
    instance.courseManager = courseManager;
  }

  @Named("theoryService")
  public static void injectTheoryService(TheoryManager instance, TheoryService theoryService) {
    instance.theoryService = theoryService;
  }

  @Named("tracker")
  public static void injectTracker(TheoryManager instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  @Named("sessionTracker")
  public static void injectSessionTracker(TheoryManager instance, SessionTracker sessionTracker) {
    instance.sessionTracker = sessionTracker;
  }

  @Named("sqliteTheoryManager")
  public static void injectSqliteTheoryManager(TheoryManager instance,
      TheoryDocumentDatabase sqliteTheoryManager) {
    instance.sqliteTheoryManager = sqliteTheoryManager;
  }
}
