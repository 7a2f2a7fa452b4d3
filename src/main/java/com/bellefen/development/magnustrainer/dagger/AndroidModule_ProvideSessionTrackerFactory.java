/*
 * Lets Dagger pull a SessionTracker through get(), which hands the stored AndroidModule to the
 * static provideSessionTracker. No produced tracker is held between calls.
 */
package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.infrastructure.SessionTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidModule_ProvideSessionTrackerFactory implements Factory<SessionTracker> {
  private final AndroidModule module;

  public AndroidModule_ProvideSessionTrackerFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public SessionTracker get() {
    return provideSessionTracker(module);
  }

  public static AndroidModule_ProvideSessionTrackerFactory create(AndroidModule module) {
    return new AndroidModule_ProvideSessionTrackerFactory(module);
  }

  /**
   * A null from the module is rejected with NullPointerException, so get() returns only non-null
   * values.
   */
  public static SessionTracker provideSessionTracker(AndroidModule instance) {
    return Preconditions.checkNotNull(instance.provideSessionTracker(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
