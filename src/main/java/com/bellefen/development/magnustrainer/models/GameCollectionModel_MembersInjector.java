/*
 * Supplies a GameCollectionModel with the session tracker, course manager, theory manager and
 * Games objects it depends on. Four providers are stored at construction. injectMembers draws one
 * value from each, in the order listed, and assigns it through a one-line static method per field.
 * Those static methods can also be called directly to set a single field.
 */
package com.bellefen.development.magnustrainer.models;

import com.bellefen.development.magnustrainer.infrastructure.CourseManager;
import com.bellefen.development.magnustrainer.infrastructure.SessionTracker;
import com.bellefen.development.magnustrainer.infrastructure.TheoryManager;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class GameCollectionModel_MembersInjector implements
    MembersInjector<GameCollectionModel> {
  private final Provider<SessionTracker> sessionTrackerProvider;

  private final Provider<CourseManager> courseManagerProvider;

  private final Provider<TheoryManager> theoryManagerProvider;

  private final Provider<Games> gamesProvider;

  public GameCollectionModel_MembersInjector(Provider<SessionTracker> sessionTrackerProvider,
      Provider<CourseManager> courseManagerProvider,
      Provider<TheoryManager> theoryManagerProvider, Provider<Games> gamesProvider) {
    this.sessionTrackerProvider = sessionTrackerProvider;
    this.courseManagerProvider = courseManagerProvider;
    this.theoryManagerProvider = theoryManagerProvider;
    this.gamesProvider = gamesProvider;
  }

  /**
   * Each parameter has its own Provider type, so a swapped argument is a compile error. The
   * returned object is typed only as the MembersInjector interface.
   */
  public static MembersInjector<GameCollectionModel> create(
      Provider<SessionTracker> sessionTrackerProvider,
      Provider<CourseManager> courseManagerProvider,
      Provider<TheoryManager> theoryManagerProvider, Provider<Games> gamesProvider) {
    return new GameCollectionModel_MembersInjector(sessionTrackerProvider, courseManagerProvider,
        theoryManagerProvider, gamesProvider);
  }

  @Override
  public void injectMembers(GameCollectionModel instance) {
    // Values are requested one at a time, each just before its assignment. If
    // theoryManagerProvider.get() throws, sessionTracker and courseManager are already set on the
    // instance, while theoryManager and games keep their earlier values.
    injectSessionTracker(instance, sessionTrackerProvider.get());
    injectCourseManager(instance, courseManagerProvider.get());
    injectTheoryManager(instance, theoryManagerProvider.get());
    injectGames(instance, gamesProvider.get());
  }

  @Named("sessionTracker")
  public static void injectSessionTracker(GameCollectionModel instance,
      SessionTracker sessionTracker) {
    instance.sessionTracker = sessionTracker;
  }

  @Named("courseManager")
  public static void injectCourseManager(GameCollectionModel instance,
      CourseManager courseManager) {
    instance.courseManager = courseManager;
  }

  @Named("theoryManager")
  public static void injectTheoryManager(GameCollectionModel instance,
      TheoryManager theoryManager) {
    instance.theoryManager = theoryManager;
  }

  @Named("games")
  public static void injectGames(GameCollectionModel instance, Games games) {
    instance.games = games;
  }
}
