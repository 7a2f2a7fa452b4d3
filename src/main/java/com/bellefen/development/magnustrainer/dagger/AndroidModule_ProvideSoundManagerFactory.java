/*
 * get() yields a SoundManager by passing the held AndroidModule to the static provideSoundManager.
 * The factory stores no result, so each call reaches the module.
 */
package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.infrastructure.SoundManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidModule_ProvideSoundManagerFactory implements Factory<SoundManager> {
  private final AndroidModule module;

  public AndroidModule_ProvideSoundManagerFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public SoundManager get() {
    return provideSoundManager(module);
  }

  public static AndroidModule_ProvideSoundManagerFactory create(AndroidModule module) {
    return new AndroidModule_ProvideSoundManagerFactory(module);
  }

  /**
   * A null from the module fails here with NullPointerException instead of being handed on.
   */
  public static SoundManager provideSoundManager(AndroidModule instance) {
    return Preconditions.checkNotNull(instance.provideSoundManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
