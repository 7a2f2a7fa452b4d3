/*
 * get() produces a FacebookManager by asking the held AndroidModule through the static
 * provideFBManager helper. The factory stores only the module, not any produced value.
 */
package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.infrastructure.FacebookManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidModule_ProvideFBManagerFactory implements Factory<FacebookManager> {
  private final AndroidModule module;

  public AndroidModule_ProvideFBManagerFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public FacebookManager get() {
    return provideFBManager(module);
  }

  public static AndroidModule_ProvideFBManagerFactory create(AndroidModule module) {
    return new AndroidModule_ProvideFBManagerFactory(module);
  }

  /**
   * A null from the module becomes a NullPointerException with this message rather than being
   * passed on.
   */
  public static FacebookManager provideFBManager(AndroidModule instance) {
    return Preconditions.checkNotNull(instance.provideFBManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
