/*
 * Supplies a FontChangeCrawler through Dagger's Factory contract. The constructor or create()
 * stores the module, and get() calls the static provideFontChangeCrawler, which invokes the module
 * method every time.
 */
package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.infrastructure.FontChangeCrawler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidModule_ProvideFontChangeCrawlerFactory implements Factory<FontChangeCrawler> {
  private final AndroidModule module;

  public AndroidModule_ProvideFontChangeCrawlerFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public FontChangeCrawler get() {
    return provideFontChangeCrawler(module);
  }

  public static AndroidModule_ProvideFontChangeCrawlerFactory create(AndroidModule module) {
    return new AndroidModule_ProvideFontChangeCrawlerFactory(module);
  }

  /**
   * Callers can use this static form directly with any module; a null result throws
   * NullPointerException instead of being returned.
   */
  public static FontChangeCrawler provideFontChangeCrawler(AndroidModule instance) {
    return Preconditions.checkNotNull(instance.provideFontChangeCrawler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
