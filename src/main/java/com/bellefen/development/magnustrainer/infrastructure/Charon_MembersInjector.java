/*
 * Sets the tracker field of an existing Charon: injectMembers takes one Tracker from the stored
 * provider per call and assigns it through the static injectTracker, which other code can also
 * call directly with a ready Tracker.
 */
package com.bellefen.development.magnustrainer.infrastructure;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class Charon_MembersInjector implements MembersInjector<Charon> {
    private final Provider<Tracker> trackerProvider;

    public Charon_MembersInjector(Provider<Tracker> trackerProvider) {  
        this.trackerProvider = trackerProvider;
    }

    public static MembersInjector<Charon> create(Provider<Tracker> trackerProvider) {  
        return new Charon_MembersInjector(trackerProvider);
    }

    @Override 
    public void injectMembers(Charon instance) {  
        injectTracker(instance, trackerProvider.get());
    }

    @Named("tracker")
    public static void injectTracker(Charon instance, Tracker tracker) {  
        instance.tracker = tracker;
    }

}
