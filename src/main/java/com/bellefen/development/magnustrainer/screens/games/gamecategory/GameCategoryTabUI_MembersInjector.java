/*
 * Sets the categoryManager field of a GameCategoryTabUI from one stored Provider. Each
 * injectMembers call fetches a value once and hands it to the static setter.
 */
package com.bellefen.development.magnustrainer.screens.games.gamecategory;

import com.bellefen.development.magnustrainer.infrastructure.CategoryManager;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class GameCategoryTabUI_MembersInjector implements MembersInjector<GameCategoryTabUI> {
  private final Provider<CategoryManager> categoryManagerProvider;

  public GameCategoryTabUI_MembersInjector(
      Provider<CategoryManager> categoryManagerProvider) {
    this.categoryManagerProvider = categoryManagerProvider;
  }

  public static MembersInjector<GameCategoryTabUI> create(
      Provider<CategoryManager> categoryManagerProvider) {
    return new GameCategoryTabUI_MembersInjector(categoryManagerProvider);
  }

  @Override
  public void injectMembers(GameCategoryTabUI instance) {
    injectCategoryManager(instance, categoryManagerProvider.get());
  }

  /**
   * Qualified by the name categoryManager. It assigns the value as given, so a null from the
   * provider leaves the field null.
   */
  @Named("categoryManager")
  public static void injectCategoryManager(GameCategoryTabUI instance,
      CategoryManager categoryManager) {
    instance.categoryManager = categoryManager;
  }
}
