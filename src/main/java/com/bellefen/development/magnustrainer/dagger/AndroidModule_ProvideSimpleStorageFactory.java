/*
 * Provides SimpleStorage through Dagger's Factory. The module is fixed at construction, and each
 * get() calls the static helper, which asks the module again rather than reusing a value.
 */
package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.infrastructure.SimpleStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidModule_ProvideSimpleStorageFactory implements Factory<SimpleStorage> {
  private final AndroidModule module;

  public AndroidModule_ProvideSimpleStorageFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public SimpleStorage get() {
    return provideSimpleStorage(module);
  }

  public static AndroidModule_ProvideSimpleStorageFactory create(AndroidModule module) {
    return new AndroidModule_ProvideSimpleStorageFactory(module);
  }

  /**
   * checkNotNull throws NullPointerException with this message when the module returns null.
   */
  public static SimpleStorage provideSimpleStorage(AndroidModule instance) {
    return Preconditions.checkNotNull(instance.provideSimpleStorage(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
