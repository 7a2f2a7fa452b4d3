/*
 * Sets the tracker field of an existing DatabaseUtils object. injectMembers asks the stored
 * provider for one Tracker per call and assigns it through the static injectTracker, which also
 * serves code that already holds a Tracker.
 */
package com.bellefen.development.magnustrainer.infrastructure;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class DatabaseUtils_MembersInjector implements MembersInjector<DatabaseUtils> {
    private final Provider<Tracker> trackerProvider;

    public DatabaseUtils_MembersInjector(Provider<Tracker> trackerProvider) {  
        this.trackerProvider = trackerProvider;
    }

    public static MembersInjector<DatabaseUtils> create(Provider<Tracker> trackerProvider) {  
        return new DatabaseUtils_MembersInjector(trackerProvider);
    }

    @Override 
    public void injectMembers(DatabaseUtils instance) {  
        injectTracker(instance, trackerProvider.get());
    }

    @Named("tracker")
    public static void injectTracker(DatabaseUtils instance, Tracker tracker) {  
        instance.tracker = tracker;
    }

}
