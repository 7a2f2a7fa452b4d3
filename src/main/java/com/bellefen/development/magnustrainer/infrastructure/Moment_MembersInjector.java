/*
 * Gives a Moment instance its Tracker: each injectMembers call takes one value from the stored
 * provider and writes it to the tracker field through injectTracker, which does no null check.
 */
package com.bellefen.development.magnustrainer.infrastructure;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class Moment_MembersInjector implements MembersInjector<Moment> {
  private final Provider<Tracker> trackerProvider;

  public Moment_MembersInjector(Provider<Tracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<Moment> create(Provider<Tracker> trackerProvider) {
    return new Moment_MembersInjector(trackerProvider);
  }

  @Override
  public void injectMembers(Moment instance) {
    injectTracker(instance, trackerProvider.get());
  }

  @Named("tracker")
  public static void injectTracker(Moment instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
