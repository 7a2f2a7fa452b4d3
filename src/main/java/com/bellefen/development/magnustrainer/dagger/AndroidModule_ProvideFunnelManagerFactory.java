/*
 * Provides a FunnelManager to Dagger. get() forwards the stored AndroidModule to the static
 * helper, and since nothing is cached, the module method runs once per call.
 */
package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.infrastructure.FunnelManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidModule_ProvideFunnelManagerFactory implements Factory<FunnelManager> {
  private final AndroidModule module;

  public AndroidModule_ProvideFunnelManagerFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public FunnelManager get() {
    return provideFunnelManager(module);
  }

  public static AndroidModule_ProvideFunnelManagerFactory create(AndroidModule module) {
    return new AndroidModule_ProvideFunnelManagerFactory(module);
  }

  /**
   * Guards the module's return value: null is rejected with a NullPointerException carrying this
   * message.
   */
  public static FunnelManager provideFunnelManager(AndroidModule instance) {
    return Preconditions.checkNotNull(instance.provideFunnelManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
