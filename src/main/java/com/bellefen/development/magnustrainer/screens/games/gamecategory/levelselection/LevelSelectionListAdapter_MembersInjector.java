/*
 * Sets the categoryManager field of a LevelSelectionListAdapter from a single stored Provider.
 * Each injectMembers call fetches the value once and passes it to the static setter below.
 */
package com.bellefen.development.magnustrainer.screens.games.gamecategory.levelselection;

import com.bellefen.development.magnustrainer.infrastructure.CategoryManager;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class LevelSelectionListAdapter_MembersInjector implements MembersInjector<LevelSelectionListAdapter> {
  private final Provider<CategoryManager> categoryManagerProvider;

  public LevelSelectionListAdapter_MembersInjector(
      Provider<CategoryManager> categoryManagerProvider) {
    this.categoryManagerProvider = categoryManagerProvider;
  }

  public static MembersInjector<LevelSelectionListAdapter> create(
      Provider<CategoryManager> categoryManagerProvider) {
    return new LevelSelectionListAdapter_MembersInjector(categoryManagerProvider);
  }

  @Override
  public void injectMembers(LevelSelectionListAdapter instance) {
    injectCategoryManager(instance, categoryManagerProvider.get());
  }

  /**
   * Tied to the binding named categoryManager. It assigns the value unchanged, so calling it again
   * replaces the earlier manager and a null result leaves the field null.
   */
  @Named("categoryManager")
  public static void injectCategoryManager(LevelSelectionListAdapter instance,
      CategoryManager categoryManager) {
    instance.categoryManager = categoryManager;
  }
}
