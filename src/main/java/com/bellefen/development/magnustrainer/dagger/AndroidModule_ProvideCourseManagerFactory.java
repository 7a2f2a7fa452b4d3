/*
 * Exposes AndroidModule.provideCourseManager as a Factory. create() or the constructor binds the
 * module, and every get() runs the module method anew through the static helper.
 */
package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.infrastructure.CourseManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidModule_ProvideCourseManagerFactory implements Factory<CourseManager> {
  private final AndroidModule module;

  public AndroidModule_ProvideCourseManagerFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public CourseManager get() {
    return provideCourseManager(module);
  }

  public static AndroidModule_ProvideCourseManagerFactory create(AndroidModule module) {
    return new AndroidModule_ProvideCourseManagerFactory(module);
  }

  /**
   * Refuses a null CourseManager from the module by throwing NullPointerException with the fixed
   * message, so get() never returns null.
   */
  public static CourseManager provideCourseManager(AndroidModule instance) {
    return Preconditions.checkNotNull(instance.provideCourseManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
