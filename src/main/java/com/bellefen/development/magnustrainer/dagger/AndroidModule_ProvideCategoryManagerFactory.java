/*
 * Adapts AndroidModule.provideCategoryManager to Dagger's Factory interface. get() delegates to
 * the static helper with the held module, and nothing is cached, so each get() calls the module
 * again.
 */
package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.infrastructure.CategoryManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidModule_ProvideCategoryManagerFactory implements Factory<CategoryManager> {
  private final AndroidModule module;

  public AndroidModule_ProvideCategoryManagerFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public CategoryManager get() {
    return provideCategoryManager(module);
  }

  public static AndroidModule_ProvideCategoryManagerFactory create(AndroidModule module) {
    return new AndroidModule_ProvideCategoryManagerFactory(module);
  }

  /**
   * A null result from the module is not returned; it throws NullPointerException carrying this
   * message.
   */
  public static CategoryManager provideCategoryManager(AndroidModule instance) {
    return Preconditions.checkNotNull(instance.provideCategoryManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
