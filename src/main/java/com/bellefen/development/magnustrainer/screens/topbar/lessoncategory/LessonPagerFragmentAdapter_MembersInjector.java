/*
 * Fills the tracker field of a LessonPagerFragmentAdapter from a stored Provider of Tracker. One
 * injector can serve many adapters, since each injectMembers call asks the provider again rather
 * than keeping a value.
 */
package com.bellefen.development.magnustrainer.screens.topbar.lessoncategory;

import com.bellefen.development.magnustrainer.infrastructure.Tracker;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class LessonPagerFragmentAdapter_MembersInjector implements MembersInjector<LessonPagerFragmentAdapter> {
  private final Provider<Tracker> trackerProvider;

  public LessonPagerFragmentAdapter_MembersInjector(Provider<Tracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<LessonPagerFragmentAdapter> create(Provider<Tracker> trackerProvider) {
    return new LessonPagerFragmentAdapter_MembersInjector(trackerProvider);
  }

  @Override
  public void injectMembers(LessonPagerFragmentAdapter instance) {
    injectTracker(instance, trackerProvider.get());
  }

  @Named("tracker")
  public static void injectTracker(LessonPagerFragmentAdapter instance, Tracker tracker) {
    // Plain field write with no null check, so passing a null tracker leaves the field null.
    instance.tracker = tracker;
  }
}
