/*
 * Provides a FacebookLoginService from one AndroidModule. get() hands off to the static helper,
 * which calls the module each time rather than reusing an earlier result.
 */
package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.services.FacebookLoginService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidModule_ProvideFBLoginServiceFactory implements Factory<FacebookLoginService> {
  private final AndroidModule module;

  public AndroidModule_ProvideFBLoginServiceFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public FacebookLoginService get() {
    return provideFBLoginService(module);
  }

  public static AndroidModule_ProvideFBLoginServiceFactory create(AndroidModule module) {
    return new AndroidModule_ProvideFBLoginServiceFactory(module);
  }

  /**
   * If the module yields null, checkNotNull throws NullPointerException with the message, so
   * callers never receive null.
   */
  public static FacebookLoginService provideFBLoginService(AndroidModule instance) {
    return Preconditions.checkNotNull(instance.provideFBLoginService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
