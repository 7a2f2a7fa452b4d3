/*
 * Sets the tracker and simpleStorage fields of an existing FunnelManager. The two providers are
 * kept from construction, and injectMembers reads them in the order tracker then storage, passing
 * each value to a static setter that writes the field directly and can also be called on its own.
 */
package com.bellefen.development.magnustrainer.infrastructure;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class FunnelManager_MembersInjector implements MembersInjector<FunnelManager> {
    private final Provider<Tracker> trackerProvider;
    private final Provider<SimpleStorage> simpleStorageProvider;

    public FunnelManager_MembersInjector(Provider<Tracker> trackerProvider, Provider<SimpleStorage> simpleStorageProvider) {  
        this.trackerProvider = trackerProvider;
        this.simpleStorageProvider = simpleStorageProvider;
    }

    public static MembersInjector<FunnelManager> create(Provider<Tracker> trackerProvider, Provider<SimpleStorage> simpleStorageProvider) {  
        return new FunnelManager_MembersInjector(trackerProvider, simpleStorageProvider);
    }

    @Override 
    public void injectMembers(FunnelManager instance) {  
        injectTracker(instance, trackerProvider.get());
        injectSimpleStorage(instance, simpleStorageProvider.get());
    }

    @Named("tracker")
    public static void injectTracker(FunnelManager instance, Tracker tracker) {  
        instance.tracker = tracker;
    }

    @Named("simpleStorage")
    public static void injectSimpleStorage(FunnelManager instance, SimpleStorage simpleStorage) {  
        instance.simpleStorage = simpleStorage;
    }

}
