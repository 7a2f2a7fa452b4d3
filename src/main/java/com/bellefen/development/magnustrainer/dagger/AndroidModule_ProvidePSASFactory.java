/*
 * Supplies a PuzzleSolvingAttemptsStorage from the held AndroidModule. get() calls the static
 * providePSAS helper, which calls the module method afresh each time.
 */
package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.models.PuzzleSolvingAttemptsStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidModule_ProvidePSASFactory implements Factory<PuzzleSolvingAttemptsStorage> {
  private final AndroidModule module;

  public AndroidModule_ProvidePSASFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public PuzzleSolvingAttemptsStorage get() {
    return providePSAS(module);
  }

  public static AndroidModule_ProvidePSASFactory create(AndroidModule module) {
    return new AndroidModule_ProvidePSASFactory(module);
  }

  /**
   * checkNotNull turns a null module result into a NullPointerException carrying this message, so
   * no null escapes.
   */
  public static PuzzleSolvingAttemptsStorage providePSAS(AndroidModule instance) {
    return Preconditions.checkNotNull(instance.providePSAS(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
