/*
 * Adapts AndroidModule.provideLives to Dagger's Factory. Each get() runs the static helper against
 * the stored module, with no caching in this class.
 */
package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.infrastructure.Lives;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidModule_ProvideLivesFactory implements Factory<Lives> {
  private final AndroidModule module;

  public AndroidModule_ProvideLivesFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public Lives get() {
    return provideLives(module);
  }

  public static AndroidModule_ProvideLivesFactory create(AndroidModule module) {
    return new AndroidModule_ProvideLivesFactory(module);
  }

  /**
   * The result is checked, so a null Lives fails with NullPointerException instead of reaching the
   * caller.
   */
  public static Lives provideLives(AndroidModule instance) {
    return Preconditions.checkNotNull(instance.provideLives(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
