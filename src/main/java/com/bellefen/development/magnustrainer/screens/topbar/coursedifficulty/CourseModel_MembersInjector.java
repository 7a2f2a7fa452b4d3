/*
 * Sets the courseManager field of a CourseModel from a single CourseManager provider. create or
 * the constructor stores the provider, and each injectMembers call takes the provider's current
 * get result and assigns it through injectCourseManager.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty;

import com.bellefen.development.magnustrainer.infrastructure.CourseManager;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class CourseModel_MembersInjector implements MembersInjector<CourseModel> {
  private final Provider<CourseManager> courseManagerProvider;

  public CourseModel_MembersInjector(Provider<CourseManager> courseManagerProvider) {
    this.courseManagerProvider = courseManagerProvider;
  }

  public static MembersInjector<CourseModel> create(
      Provider<CourseManager> courseManagerProvider) {
    return new CourseModel_MembersInjector(courseManagerProvider);
  }

  @Override
  public void injectMembers(CourseModel instance) {
    injectCourseManager(instance, courseManagerProvider.get());
  }

  /**
   * Assigns directly, so the value, null included, replaces whatever courseManager held before.
   */
  @Named("courseManager")
  public static void injectCourseManager(CourseModel instance, CourseManager courseManager) {
    instance.courseManager = courseManager;
  }
}
