/*
 * Supplies a TrainerDatabase to Dagger by wrapping an AndroidModule. get() calls the static
 * provideSqliteManager helper, which invokes the module's provideSqliteManager each time.
 */
package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.infrastructure.TrainerDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidModule_ProvideSqliteManagerFactory implements Factory<TrainerDatabase> {
  private final AndroidModule module;

  public AndroidModule_ProvideSqliteManagerFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public TrainerDatabase get() {
    return provideSqliteManager(module);
  }

  public static AndroidModule_ProvideSqliteManagerFactory create(AndroidModule module) {
    return new AndroidModule_ProvideSqliteManagerFactory(module);
  }

  /**
   * The returned TrainerDatabase is checked, and a null makes checkNotNull throw
   * NullPointerException with this message.
   */
  public static TrainerDatabase provideSqliteManager(AndroidModule instance) {
    return Preconditions.checkNotNull(instance.provideSqliteManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
