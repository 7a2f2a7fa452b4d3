/*
 * Turns AndroidModule.provideGameLevelService into a Factory. get() delegates to the static
 * helper, which calls the module each time and keeps no instance.
 */
package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.services.GameLevelService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidModule_ProvideGameLevelServiceFactory implements Factory<GameLevelService> {
  private final AndroidModule module;

  public AndroidModule_ProvideGameLevelServiceFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public GameLevelService get() {
    return provideGameLevelService(module);
  }

  public static AndroidModule_ProvideGameLevelServiceFactory create(AndroidModule module) {
    return new AndroidModule_ProvideGameLevelServiceFactory(module);
  }

  /**
   * Also callable statically without a factory; a null GameLevelService from the module throws
   * NullPointerException, so get() never returns null.
   */
  public static GameLevelService provideGameLevelService(AndroidModule instance) {
    return Preconditions.checkNotNull(instance.provideGameLevelService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
