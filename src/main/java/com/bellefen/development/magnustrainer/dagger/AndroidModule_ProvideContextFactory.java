/*
 * Lets the generated component obtain the module's named Context, either through get() or the
 * static provideContext; either way a null from AndroidModule.provideContext fails at once with a
 * NullPointerException instead of entering the graph.
 */
package com.bellefen.development.magnustrainer.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for the @Named("context") Context. get() asks the module each time; the
 * component wraps it in DoubleCheck, so one instance is kept.
 */
public final class AndroidModule_ProvideContextFactory implements Factory<Context> {
  private final AndroidModule module;

  public AndroidModule_ProvideContextFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static AndroidModule_ProvideContextFactory create(AndroidModule module) {
    return new AndroidModule_ProvideContextFactory(module);
  }

  /**
   * Static so generated code can call it with just the module, without building a factory.
   */
  public static Context provideContext(AndroidModule instance) {
    return Preconditions.checkNotNull(instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
