/*
 * Sets the tracker and simpleStorage fields of an existing Funnel, using the same provider types
 * and order as the FunnelManager injector. injectMembers fetches one value from each stored
 * provider and writes it through the matching static setter.
 */
package com.bellefen.development.magnustrainer.infrastructure;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class Funnel_MembersInjector implements MembersInjector<Funnel> {
    private final Provider<Tracker> trackerProvider;
    private final Provider<SimpleStorage> simpleStorageProvider;

    public Funnel_MembersInjector(Provider<Tracker> trackerProvider, Provider<SimpleStorage> simpleStorageProvider) {  
        this.trackerProvider = trackerProvider;
        this.simpleStorageProvider = simpleStorageProvider;
    }

    public static MembersInjector<Funnel> create(Provider<Tracker> trackerProvider, Provider<SimpleStorage> simpleStorageProvider) {  
        return new Funnel_MembersInjector(trackerProvider, simpleStorageProvider);
    }

    @Override 
    public void injectMembers(Funnel instance) {  
        injectTracker(instance, trackerProvider.get());
        injectSimpleStorage(instance, simpleStorageProvider.get());
    }

    @Named("tracker")
    public static void injectTracker(Funnel instance, Tracker tracker) {  
        instance.tracker = tracker;
    }

    @Named("simpleStorage")
    public static void injectSimpleStorage(Funnel instance, SimpleStorage simpleStorage) {  
        instance.simpleStorage = simpleStorage;
    }

}
