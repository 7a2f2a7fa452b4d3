/*
 * Fills four fields of a SessionModel, courseManager, categoryManager, games and theoryManager,
 * each from its own provider. The constructor or create keeps the providers in that order.
 * injectMembers calls get on each one and hands the result to the matching static setter, one
 * field per setter.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session;

import com.bellefen.development.magnustrainer.infrastructure.CategoryManager;
import com.bellefen.development.magnustrainer.infrastructure.CourseManager;
import com.bellefen.development.magnustrainer.infrastructure.TheoryManager;
import com.bellefen.development.magnustrainer.models.Games;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class SessionModel_MembersInjector implements MembersInjector<SessionModel> {
  private final Provider<CourseManager> courseManagerProvider;

  private final Provider<CategoryManager> categoryManagerProvider;

  private final Provider<Games> gamesProvider;

  private final Provider<TheoryManager> theoryManagerProvider;

  /**
   * The four provider types all differ, so arguments passed out of order fail to compile. None is
   * checked for null, and a null provider would only surface as a NullPointerException inside
   * injectMembers.
   */
  public SessionModel_MembersInjector(Provider<CourseManager> courseManagerProvider,
      Provider<CategoryManager> categoryManagerProvider, Provider<Games> gamesProvider,
      Provider<TheoryManager> theoryManagerProvider) {
    this.courseManagerProvider = courseManagerProvider;
    this.categoryManagerProvider = categoryManagerProvider;
    this.gamesProvider = gamesProvider;
    this.theoryManagerProvider = theoryManagerProvider;
  }

  public static MembersInjector<SessionModel> create(
      Provider<CourseManager> courseManagerProvider,
      Provider<CategoryManager> categoryManagerProvider, Provider<Games> gamesProvider,
      Provider<TheoryManager> theoryManagerProvider) {
    return new SessionModel_MembersInjector(courseManagerProvider, categoryManagerProvider, gamesProvider, theoryManagerProvider);
  }

  /**
   * Fields are assigned in the order of the listed calls. A get that throws leaves the earlier
   * fields set and the later ones unchanged.
   */
  @Override
  public void injectMembers(SessionModel instance) {
    injectCourseManager(instance, courseManagerProvider.get());
    injectCategoryManager(instance, categoryManagerProvider.get());
    injectGames(instance, gamesProvider.get());
    injectTheoryManager(instance, theoryManagerProvider.get());
  }

  @Named("courseManager")
  public static void injectCourseManager(SessionModel instance, CourseManager courseManager) {
    instance.courseManager = courseManager;
  }

  @Named("categoryManager")
  public static void injectCategoryManager(SessionModel instance,
      CategoryManager categoryManager) {
    instance.categoryManager = categoryManager;
  }

  /**
   * Games comes from the models package while the other three types come from infrastructure. The
   * setter still handles it the same way, as a plain field assignment.
   */
  @Named("games")
  public static void injectGames(SessionModel instance, Games games) {
    instance.games = games;
  }

  @Named("theoryManager")
  public static void injectTheoryManager(SessionModel instance, TheoryManager theoryManager) {
    instance.theoryManager = theoryManager;
  }
}
