/*
 * Sets the tracker field of a BillingRepository from a Provider of Tracker. injectMembers calls
 * get() on the provider at each injection and passes the result to the static injectTracker, which
 * callers can also use directly with a Tracker they already hold.
 */
package com.kotlin.trivialdrive.billingrepo;

import com.bellefen.development.magnustrainer.infrastructure.Tracker;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

/**
 * Gives a BillingRepository its Tracker, read from the provider at each injection.
 */
public final class BillingRepository_MembersInjector implements MembersInjector<BillingRepository> {
  private final Provider<Tracker> trackerProvider;

  public BillingRepository_MembersInjector(Provider<Tracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<BillingRepository> create(Provider<Tracker> trackerProvider) {
    return new BillingRepository_MembersInjector(trackerProvider);
  }

  @Override
  public void injectMembers(BillingRepository instance) {
    injectTracker(instance, trackerProvider.get());
  }

  @Named("tracker")
  public static void injectTracker(BillingRepository instance, Tracker tracker) {
    // The field is written directly, so tracker cannot be private to BillingRepository for this
    // assignment to compile.
    instance.tracker = tracker;
  }
}
