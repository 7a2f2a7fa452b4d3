/*
 * Hands a PushNotificationSettingsWrapper the PushNotificationSettingsManager it wraps. The
 * provider given to create or the constructor is held in a final field. injectMembers asks it for
 * a manager and stores that in the wrapper's pushNotificationSettingsManager field through the
 * static inject method.
 */
package com.bellefen.development.magnustrainer.infrastructure.pushnotifications;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class PushNotificationSettingsWrapper_MembersInjector implements
    MembersInjector<PushNotificationSettingsWrapper> {
  private final Provider<PushNotificationSettingsManager> pushNotificationSettingsManagerProvider;

  public PushNotificationSettingsWrapper_MembersInjector(
      Provider<PushNotificationSettingsManager> pushNotificationSettingsManagerProvider) {
    this.pushNotificationSettingsManagerProvider = pushNotificationSettingsManagerProvider;
  }

  public static MembersInjector<PushNotificationSettingsWrapper> create(
      Provider<PushNotificationSettingsManager> pushNotificationSettingsManagerProvider) {
    return new PushNotificationSettingsWrapper_MembersInjector(
        pushNotificationSettingsManagerProvider);
  }

  @Override
  public void injectMembers(PushNotificationSettingsWrapper instance) {
    // The wrapper's field stays as it was until this line runs. A null instance throws a
    // NullPointerException only after the provider's get() has been called.
    injectPushNotificationSettingsManager(instance,
        pushNotificationSettingsManagerProvider.get());
  }

  @Named("pushNotificationSettingsManager")
  public static void injectPushNotificationSettingsManager(PushNotificationSettingsWrapper instance,
      PushNotificationSettingsManager pushNotificationSettingsManager) {
    instance.pushNotificationSettingsManager = pushNotificationSettingsManager;
  }
}
