/*
 * Fills two fields of a TrainerFirebaseMessagingService, its PushNotificationSettingsWrapper and
 * its Tracker, from two Providers held since construction. injectMembers asks the providers in
 * that order and routes each value through its own static setter. Either field can also be set
 * alone by calling that setter directly.
 */
package com.bellefen.development.magnustrainer.services;

import com.bellefen.development.magnustrainer.infrastructure.Tracker;
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationSettingsWrapper;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class TrainerFirebaseMessagingService_MembersInjector implements MembersInjector<TrainerFirebaseMessagingService> {
  private final Provider<PushNotificationSettingsWrapper> pushNotificationSettingsWrapperProvider;

  private final Provider<Tracker> trackerProvider;

  /**
   * Both providers are kept unresolved; no value is fetched until injectMembers.
   */
  public TrainerFirebaseMessagingService_MembersInjector(Provider<PushNotificationSettingsWrapper> pushNotificationSettingsWrapperProvider, Provider<Tracker> trackerProvider) {
    this.pushNotificationSettingsWrapperProvider = pushNotificationSettingsWrapperProvider;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<TrainerFirebaseMessagingService> create(Provider<PushNotificationSettingsWrapper> pushNotificationSettingsWrapperProvider, Provider<Tracker> trackerProvider) {
    return new TrainerFirebaseMessagingService_MembersInjector(pushNotificationSettingsWrapperProvider, trackerProvider);
  }

  @Override
  public void injectMembers(TrainerFirebaseMessagingService instance) {
    // The settings wrapper is fetched and set before the tracker, so if its get() throws, the
    // tracker field is not touched.
    injectPushNotificationSettingsWrapper(instance, pushNotificationSettingsWrapperProvider.get());
    injectTracker(instance, trackerProvider.get());
  }

  @Named("pushNotificationSettingsWrapper")
  public static void injectPushNotificationSettingsWrapper(TrainerFirebaseMessagingService instance, PushNotificationSettingsWrapper pushNotificationSettingsWrapper) {
    instance.pushNotificationSettingsWrapper = pushNotificationSettingsWrapper;
  }

  @Named("tracker")
  public static void injectTracker(TrainerFirebaseMessagingService instance, Tracker tracker) {
    // Replaces any tracker the service already held.
    instance.tracker = tracker;
  }
}
