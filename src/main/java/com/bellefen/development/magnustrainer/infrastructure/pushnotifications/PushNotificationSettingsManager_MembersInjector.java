/*
 * Fills the two dependency fields of an existing PushNotificationSettingsManager from Dagger
 * providers. The constructor and the static create factory only store the providers. Each
 * injectMembers call then asks both providers for a value and assigns it directly to the target's
 * fields. Whether repeated calls share instances depends on the bindings behind the providers.
 */
package com.bellefen.development.magnustrainer.infrastructure.pushnotifications;

import com.bellefen.development.magnustrainer.infrastructure.SimpleStorage;
import com.bellefen.development.magnustrainer.infrastructure.TrainerDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PushNotificationSettingsManager_MembersInjector
    implements MembersInjector<PushNotificationSettingsManager> {
  private final Provider<TrainerDatabase> sqliteManagerProvider;
  private final Provider<SimpleStorage> simpleStorageProvider;

  public PushNotificationSettingsManager_MembersInjector(
      Provider<TrainerDatabase> sqliteManagerProvider,
      Provider<SimpleStorage> simpleStorageProvider) {
    this.sqliteManagerProvider = sqliteManagerProvider;
    this.simpleStorageProvider = simpleStorageProvider;
  }

  public static MembersInjector<PushNotificationSettingsManager> create(
      Provider<TrainerDatabase> sqliteManagerProvider,
      Provider<SimpleStorage> simpleStorageProvider) {
    return new PushNotificationSettingsManager_MembersInjector(
        sqliteManagerProvider, simpleStorageProvider);
  }

  @Override
  public void injectMembers(PushNotificationSettingsManager instance) {
    // A null target fails with a NullPointerException before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The database field is set first; if its provider throws, the storage field is left
    // untouched.
    instance.sqliteManager = sqliteManagerProvider.get();
    instance.simpleStorage = simpleStorageProvider.get();
  }
}
