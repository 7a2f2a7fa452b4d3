/*
 * get() returns a Games value by calling the held AndroidModule through the static provideGames.
 * The factory remembers only the module, so each call reaches it again.
 */
package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.models.Games;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidModule_ProvideGamesFactory implements Factory<Games> {
  private final AndroidModule module;

  public AndroidModule_ProvideGamesFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public Games get() {
    return provideGames(module);
  }

  public static AndroidModule_ProvideGamesFactory create(AndroidModule module) {
    return new AndroidModule_ProvideGamesFactory(module);
  }

  /**
   * A null from the module becomes a NullPointerException with the given message.
   */
  public static Games provideGames(AndroidModule instance) {
    return Preconditions.checkNotNull(instance.provideGames(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
