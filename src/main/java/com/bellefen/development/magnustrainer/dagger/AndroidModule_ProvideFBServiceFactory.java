/*
 * Binds an AndroidModule so that get() can yield a FacebookService through the static
 * provideFBService helper, which invokes the module method on every call.
 */
package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.services.FacebookService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidModule_ProvideFBServiceFactory implements Factory<FacebookService> {
  private final AndroidModule module;

  public AndroidModule_ProvideFBServiceFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public FacebookService get() {
    return provideFBService(module);
  }

  public static AndroidModule_ProvideFBServiceFactory create(AndroidModule module) {
    return new AndroidModule_ProvideFBServiceFactory(module);
  }

  /**
   * checkNotNull makes a null module result throw NullPointerException with the given message, so
   * no null FacebookService escapes.
   */
  public static FacebookService provideFBService(AndroidModule instance) {
    return Preconditions.checkNotNull(instance.provideFBService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
