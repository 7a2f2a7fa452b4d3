/*
 * Wraps an AndroidModule so Dagger can pull a Charon through get(), which forwards to the static
 * provideCharon helper; no result is kept between calls.
 */
package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.infrastructure.Charon;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidModule_ProvideCharonFactory implements Factory<Charon> {
  private final AndroidModule module;

  public AndroidModule_ProvideCharonFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public Charon get() {
    return provideCharon(module);
  }

  public static AndroidModule_ProvideCharonFactory create(AndroidModule module) {
    return new AndroidModule_ProvideCharonFactory(module);
  }

  /**
   * Usable without a factory instance; the module's return value is checked, and null raises
   * NullPointerException with this message.
   */
  public static Charon provideCharon(AndroidModule instance) {
    return Preconditions.checkNotNull(instance.provideCharon(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
