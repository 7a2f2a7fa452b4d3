/*
 * Fills the theoryManager field of a LessonCategoryModel from a Provider of TheoryManager kept
 * since construction. Nothing is resolved until injectMembers runs. That call asks the provider
 * once and writes the result through the static injectTheoryManager.
 */
package com.bellefen.development.magnustrainer.screens.topbar.lessoncategory;

import com.bellefen.development.magnustrainer.infrastructure.TheoryManager;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class LessonCategoryModel_MembersInjector implements MembersInjector<LessonCategoryModel> {
  private final Provider<TheoryManager> theoryManagerProvider;

  public LessonCategoryModel_MembersInjector(Provider<TheoryManager> theoryManagerProvider) {
    this.theoryManagerProvider = theoryManagerProvider;
  }

  public static MembersInjector<LessonCategoryModel> create(Provider<TheoryManager> theoryManagerProvider) {
    return new LessonCategoryModel_MembersInjector(theoryManagerProvider);
  }

  @Override
  public void injectMembers(LessonCategoryModel instance) {
    // get() runs before the field write, so with a null instance the provider is still called
    // before the NullPointerException.
    injectTheoryManager(instance, theoryManagerProvider.get());
  }

  @Named("theoryManager")
  public static void injectTheoryManager(LessonCategoryModel instance, TheoryManager theoryManager) {
    instance.theoryManager = theoryManager;
  }
}
