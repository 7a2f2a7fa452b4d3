/*
 * Sets the categoryManager field of a LevelSelectionUI. The stored provider is read once per
 * injectMembers call, and the result goes to the static setter.
 */
package com.bellefen.development.magnustrainer.screens.games.gamecategory.levelselection;

import com.bellefen.development.magnustrainer.infrastructure.CategoryManager;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class LevelSelectionUI_MembersInjector implements MembersInjector<LevelSelectionUI> {
  private final Provider<CategoryManager> categoryManagerProvider;

  public LevelSelectionUI_MembersInjector(Provider<CategoryManager> categoryManagerProvider) {
    this.categoryManagerProvider = categoryManagerProvider;
  }

  public static MembersInjector<LevelSelectionUI> create(
      Provider<CategoryManager> categoryManagerProvider) {
    return new LevelSelectionUI_MembersInjector(categoryManagerProvider);
  }

  @Override
  public void injectMembers(LevelSelectionUI instance) {
    injectCategoryManager(instance, categoryManagerProvider.get());
  }

  /**
   * Uses the binding named categoryManager and writes the value as given, with no null check, into
   * a field visible from this package.
   */
  @Named("categoryManager")
  public static void injectCategoryManager(LevelSelectionUI instance,
      CategoryManager categoryManager) {
    instance.categoryManager = categoryManager;
  }
}
