/*
 * Wires five collaborators into a FacebookLoginService: a FacebookManager, a FacebookService, a
 * SessionTracker, a WhaleHunter and a Tracker. The constructor and the static create factory only
 * store one Provider per collaborator. injectMembers then pulls a value from each provider and
 * passes it to the matching static inject method, which writes one field of the instance. Those
 * static methods can also be called on their own to set a single field.
 */
package com.bellefen.development.magnustrainer.services;

import com.bellefen.development.magnustrainer.infrastructure.FacebookManager;
import com.bellefen.development.magnustrainer.infrastructure.SessionTracker;
import com.bellefen.development.magnustrainer.infrastructure.Tracker;
import com.bellefen.development.magnustrainer.infrastructure.WhaleHunter;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class FacebookLoginService_MembersInjector implements MembersInjector<FacebookLoginService> {
  private final Provider<FacebookManager> facebookManagerProvider;

  private final Provider<FacebookService> facebookServiceProvider;

  private final Provider<SessionTracker> sessionTrackerProvider;

  private final Provider<WhaleHunter> whaleHunterProvider;

  private final Provider<Tracker> trackerProvider;

  /**
   * Each provider is stored as is, without a null check, so a null provider only fails later, when
   * injectMembers calls get() on it.
   */
  public FacebookLoginService_MembersInjector(Provider<FacebookManager> facebookManagerProvider, Provider<FacebookService> facebookServiceProvider, Provider<SessionTracker> sessionTrackerProvider, Provider<WhaleHunter> whaleHunterProvider, Provider<Tracker> trackerProvider) {
    this.facebookManagerProvider = facebookManagerProvider;
    this.facebookServiceProvider = facebookServiceProvider;
    this.sessionTrackerProvider = sessionTrackerProvider;
    this.whaleHunterProvider = whaleHunterProvider;
    this.trackerProvider = trackerProvider;
  }

  /**
   * Static factory with the same signature as the constructor; it adds no checks or caching.
   */
  public static MembersInjector<FacebookLoginService> create(Provider<FacebookManager> facebookManagerProvider, Provider<FacebookService> facebookServiceProvider, Provider<SessionTracker> sessionTrackerProvider, Provider<WhaleHunter> whaleHunterProvider, Provider<Tracker> trackerProvider) {
    return new FacebookLoginService_MembersInjector(facebookManagerProvider, facebookServiceProvider, sessionTrackerProvider, whaleHunterProvider, trackerProvider);
  }

  @Override
  public void injectMembers(FacebookLoginService instance) {
    // Providers are asked in this fixed order, one field at a time. If one get() throws, the
    // fields set before it keep their new values and the later ones stay untouched.
    injectFacebookManager(instance, facebookManagerProvider.get());
    injectFacebookService(instance, facebookServiceProvider.get());
    injectSessionTracker(instance, sessionTrackerProvider.get());
    injectWhaleHunter(instance, whaleHunterProvider.get());
    injectTracker(instance, trackerProvider.get());
  }

  @Named("facebookManager")
  public static void injectFacebookManager(FacebookLoginService instance, FacebookManager facebookManager) {
    instance.facebookManager = facebookManager;
  }

  @Named("facebookService")
  public static void injectFacebookService(FacebookLoginService instance, FacebookService facebookService) {
    instance.facebookService = facebookService;
  }

  @Named("sessionTracker")
  public static void injectSessionTracker(FacebookLoginService instance, SessionTracker sessionTracker) {
    instance.sessionTracker = sessionTracker;
  }

  @Named("whaleHunter")
  public static void injectWhaleHunter(FacebookLoginService instance, WhaleHunter whaleHunter) {
    instance.whaleHunter = whaleHunter;
  }

  @Named("tracker")
  public static void injectTracker(FacebookLoginService instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
