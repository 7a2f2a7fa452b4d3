/*
 * Fills the database and simple storage fields of any ServerSyncable, whatever its type argument
 * V. Injectors for subtypes, such as the one for PurchaseTokenManager, call the two static setters
 * directly instead of creating this class.
 */
package com.bellefen.development.magnustrainer.infrastructure;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class ServerSyncable_MembersInjector<V> implements MembersInjector<ServerSyncable<V>> {
  private final Provider<TrainerDatabase> sqliteManagerProvider;

  private final Provider<SimpleStorage> simpleStorageProvider;

  public ServerSyncable_MembersInjector(Provider<TrainerDatabase> sqliteManagerProvider,
      Provider<SimpleStorage> simpleStorageProvider) {
    this.sqliteManagerProvider = sqliteManagerProvider;
    this.simpleStorageProvider = simpleStorageProvider;
  }

  /**
   * The caller chooses V, which only fixes the instance type that injectMembers accepts later; the
   * two providers are the same for every V.
   */
  public static <V> MembersInjector<ServerSyncable<V>> create(Provider<TrainerDatabase> sqliteManagerProvider,
      Provider<SimpleStorage> simpleStorageProvider) {
    return new ServerSyncable_MembersInjector<V>(sqliteManagerProvider, simpleStorageProvider);
  }

  @Override
  public void injectMembers(ServerSyncable<V> instance) {
    injectSqliteManager(instance, sqliteManagerProvider.get());
    injectSimpleStorage(instance, simpleStorageProvider.get());
  }

  /**
   * Declared generic so a single method can set the field on any ServerSyncable subtype without a
   * cast.
   */
  @Named("sqliteManager")
  public static <V> void injectSqliteManager(ServerSyncable<V> instance, TrainerDatabase sqliteManager) {
    instance.sqliteManager = sqliteManager;
  }

  @Named("simpleStorage")
  public static <V> void injectSimpleStorage(ServerSyncable<V> instance, SimpleStorage simpleStorage) {
    instance.simpleStorage = simpleStorage;
  }
}
