/*
 * Lets the generated component obtain the module's named SharedPreferences through get() or the
 * static provideSharedPreferences; a null from AndroidModule.provideSharedPreferences fails at
 * once with a NullPointerException, so the graph never holds a null.
 */
package com.bellefen.development.magnustrainer.dagger;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for the @Named("sharedPreferences") SharedPreferences. get() asks the module each
 * time; the component wraps it in DoubleCheck, so one instance is kept.
 */
public final class AndroidModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final AndroidModule module;

  public AndroidModule_ProvideSharedPreferencesFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(module);
  }

  /**
   * create and the constructor only store the module; no preferences are read until get() is
   * called.
   */
  public static AndroidModule_ProvideSharedPreferencesFactory create(AndroidModule module) {
    return new AndroidModule_ProvideSharedPreferencesFactory(module);
  }

  public static SharedPreferences provideSharedPreferences(AndroidModule instance) {
    return Preconditions.checkNotNull(instance.provideSharedPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
