/*
 * Gives a CoursePagerFragmentAdapter its Tracker. The provider passed to create or the constructor
 * is kept, and injectMembers asks it for a value and stores that in the adapter's tracker field
 * via injectTracker.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty;

import com.bellefen.development.magnustrainer.infrastructure.Tracker;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class CoursePagerFragmentAdapter_MembersInjector implements MembersInjector<CoursePagerFragmentAdapter> {
  private final Provider<Tracker> trackerProvider;

  public CoursePagerFragmentAdapter_MembersInjector(Provider<Tracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<CoursePagerFragmentAdapter> create(
      Provider<Tracker> trackerProvider) {
    return new CoursePagerFragmentAdapter_MembersInjector(trackerProvider);
  }

  @Override
  public void injectMembers(CoursePagerFragmentAdapter instance) {
    injectTracker(instance, trackerProvider.get());
  }

  /**
   * Static, so a tracker can be set on an adapter without an injector. It writes the field
   * directly and does no checks.
   */
  @Named("tracker")
  public static void injectTracker(CoursePagerFragmentAdapter instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
