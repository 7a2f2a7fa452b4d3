/*
 * Connects Glide's startup to the app's MyAppGlideModule. Each hook delegates to one module
 * instance made in the constructor, and getRequestManagerFactory returns the factory that builds
 * GlideRequests. Glide calls applyOptions before it builds its instance, and calls
 * registerComponents afterwards.
 */
package com.bumptech.glide;

import android.content.Context;
import androidx.annotation.NonNull;
import com.bellefen.development.magnustrainer.infrastructure.MyAppGlideModule;
import java.util.Collections;
import java.util.Set;

/**
 * Generated from MyAppGlideModule. Glide finds this class by name when it starts, which is how
 * its request managers become GlideRequests.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final MyAppGlideModule appGlideModule;

  public GeneratedAppGlideModuleImpl(Context context) {
    // The context argument is not used here; the module receives a context again in each hook.
    appGlideModule = new MyAppGlideModule();
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide,
      @NonNull Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    // MyAppGlideModule decides whether Glide also reads modules declared in the manifest.
    return appGlideModule.isManifestParsingEnabled();
  }

  @Override
  @NonNull
  public Set<Class<?>> getExcludedModuleClasses() {
    // An empty set excludes no other module.
    return Collections.emptySet();
  }

  @Override
  @NonNull
  GeneratedRequestManagerFactory getRequestManagerFactory() {
    return new GeneratedRequestManagerFactory();
  }
}
