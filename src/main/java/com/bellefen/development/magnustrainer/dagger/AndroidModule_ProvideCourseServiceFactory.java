/*
 * Lets Dagger obtain a CourseService from the held AndroidModule. get() routes through the static
 * provideCourseService, and no instance is remembered between calls.
 */
package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.services.CourseService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidModule_ProvideCourseServiceFactory implements Factory<CourseService> {
  private final AndroidModule module;

  public AndroidModule_ProvideCourseServiceFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public CourseService get() {
    return provideCourseService(module);
  }

  public static AndroidModule_ProvideCourseServiceFactory create(AndroidModule module) {
    return new AndroidModule_ProvideCourseServiceFactory(module);
  }

  /**
   * The module's result passes through checkNotNull, so a null return fails at once with
   * NullPointerException instead of reaching the caller.
   */
  public static CourseService provideCourseService(AndroidModule instance) {
    return Preconditions.checkNotNull(instance.provideCourseService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
