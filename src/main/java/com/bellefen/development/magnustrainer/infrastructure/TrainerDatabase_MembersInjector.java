/*
 * Gives a TrainerDatabase its Tracker after construction. Each injectMembers call takes a Tracker
 * from trackerProvider and assigns it through injectTracker, which callers may also use directly
 * to set the field without a provider.
 */
package com.bellefen.development.magnustrainer.infrastructure;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class TrainerDatabase_MembersInjector implements MembersInjector<TrainerDatabase> {
  private final Provider<Tracker> trackerProvider;

  public TrainerDatabase_MembersInjector(Provider<Tracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<TrainerDatabase> create(Provider<Tracker> trackerProvider) {
    return new TrainerDatabase_MembersInjector(trackerProvider);
  }

  @Override
  public void injectMembers(TrainerDatabase instance) {
    injectTracker(instance, trackerProvider.get());
  }

  @Named("tracker")
  public static void injectTracker(TrainerDatabase instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
