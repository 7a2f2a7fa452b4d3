/*
 * Fills four fields of an existing FacebookManager: tracker, session tracker, whale hunter and
 * Facebook service. The providers are stored once by the constructor or create and read only in
 * injectMembers, which calls each get in turn and hands the result to the matching static setter.
 * Those setters write the field directly and do no null check, so the values' validity depends on
 * the providers, such as the null-checked WhaleHunter and Tracker factories.
 */
package com.bellefen.development.magnustrainer.infrastructure;

import com.bellefen.development.magnustrainer.services.FacebookService;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class FacebookManager_MembersInjector implements MembersInjector<FacebookManager> {
    private final Provider<Tracker> trackerProvider;
    private final Provider<SessionTracker> sessionTrackerProvider;
    private final Provider<WhaleHunter> whaleHunterProvider;
    private final Provider<FacebookService> facebookServiceProvider;

    public FacebookManager_MembersInjector(Provider<Tracker> trackerProvider, Provider<SessionTracker> sessionTrackerProvider, Provider<WhaleHunter> whaleHunterProvider, Provider<FacebookService> facebookServiceProvider) {  
        this.trackerProvider = trackerProvider;
        this.sessionTrackerProvider = sessionTrackerProvider;
        this.whaleHunterProvider = whaleHunterProvider;
        this.facebookServiceProvider = facebookServiceProvider;
    }

    public static MembersInjector<FacebookManager> create(Provider<Tracker> trackerProvider, Provider<SessionTracker> sessionTrackerProvider, Provider<WhaleHunter> whaleHunterProvider, Provider<FacebookService> facebookServiceProvider) {  
        return new FacebookManager_MembersInjector(trackerProvider, sessionTrackerProvider, whaleHunterProvider, facebookServiceProvider);
    }

    @Override 
    public void injectMembers(FacebookManager instance) {  
        injectTracker(instance, trackerProvider.get());
        injectSessionTracker(instance, sessionTrackerProvider.get());
        injectWhaleHunter(instance, whaleHunterProvider.get());
        injectFacebookService(instance, facebookServiceProvider.get());
    }

    @Named("tracker")
    public static void injectTracker(FacebookManager instance, Tracker tracker) {  
        instance.tracker = tracker;
    }

    @Named("sessionTracker")
    public static void injectSessionTracker(FacebookManager instance, SessionTracker sessionTracker) {  
        instance.sessionTracker = sessionTracker;
    }

    @Named("whaleHunter")
    public static void injectWhaleHunter(FacebookManager instance, WhaleHunter whaleHunter) {  
        instance.whaleHunter = whaleHunter;
    }

    /**
     * Assigning again replaces the earlier service object; nothing is released or notified here.
     */
    @Named("facebookService")
    public static void injectFacebookService(FacebookManager instance, FacebookService facebookService) {  
        instance.facebookService = facebookService;
    }

}
