/*
 * Sets the categoryManager field of a TheoryDiamond that already exists, using a CategoryManager
 * drawn from the Provider given at construction; each injectMembers call draws from it again.
 */
package com.bellefen.development.magnustrainer.models;

import com.bellefen.development.magnustrainer.infrastructure.CategoryManager;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class TheoryDiamond_MembersInjector implements MembersInjector<TheoryDiamond> {
  private final Provider<CategoryManager> categoryManagerProvider;

  public TheoryDiamond_MembersInjector(Provider<CategoryManager> categoryManagerProvider) {
    this.categoryManagerProvider = categoryManagerProvider;
  }

  public static MembersInjector<TheoryDiamond> create(Provider<CategoryManager> categoryManagerProvider) {
    return new TheoryDiamond_MembersInjector(categoryManagerProvider);
  }

  @Override
  public void injectMembers(TheoryDiamond instance) {
    // The provider's value is fetched before injectCategoryManager is entered, so a null instance
    // still costs one get() before the assignment fails with NullPointerException.
    injectCategoryManager(instance, categoryManagerProvider.get());
  }

  @Named("categoryManager")
  public static void injectCategoryManager(TheoryDiamond instance, CategoryManager categoryManager) {
    instance.categoryManager = categoryManager;
  }
}
