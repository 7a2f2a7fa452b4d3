/*
 * Supplies a SessionRecyclerViewPreloader with its CourseManager. One provider is stored when the
 * injector is built through create or the constructor. Each injectMembers call reads it with get
 * and writes the result into the preloader's courseManager field through injectCourseManager.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.recycler;

import com.bellefen.development.magnustrainer.infrastructure.CourseManager;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class SessionRecyclerViewPreloader_MembersInjector implements MembersInjector<SessionRecyclerViewPreloader> {
  private final Provider<CourseManager> courseManagerProvider;

  public SessionRecyclerViewPreloader_MembersInjector(
      Provider<CourseManager> courseManagerProvider) {
    this.courseManagerProvider = courseManagerProvider;
  }

  public static MembersInjector<SessionRecyclerViewPreloader> create(
      Provider<CourseManager> courseManagerProvider) {
    return new SessionRecyclerViewPreloader_MembersInjector(courseManagerProvider);
  }

  @Override
  public void injectMembers(SessionRecyclerViewPreloader instance) {
    injectCourseManager(instance, courseManagerProvider.get());
  }

  /**
   * This is a direct field write, so a preloader injected twice ends up with the second value.
   */
  @Named("courseManager")
  public static void injectCourseManager(SessionRecyclerViewPreloader instance,
      CourseManager courseManager) {
    instance.courseManager = courseManager;
  }
}
