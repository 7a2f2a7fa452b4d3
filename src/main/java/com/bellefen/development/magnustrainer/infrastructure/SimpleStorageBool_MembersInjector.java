/*
 * Supplies a SimpleStorageBool with the SimpleStorage it holds: create wraps the provider, and
 * each injectMembers call takes a fresh value from it and stores it in the simpleStorage field.
 */
package com.bellefen.development.magnustrainer.infrastructure;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class SimpleStorageBool_MembersInjector implements MembersInjector<SimpleStorageBool> {
  private final Provider<SimpleStorage> simpleStorageProvider;

  public SimpleStorageBool_MembersInjector(Provider<SimpleStorage> simpleStorageProvider) {
    this.simpleStorageProvider = simpleStorageProvider;
  }

  public static MembersInjector<SimpleStorageBool> create(Provider<SimpleStorage> simpleStorageProvider) {
    return new SimpleStorageBool_MembersInjector(simpleStorageProvider);
  }

  @Override
  public void injectMembers(SimpleStorageBool instance) {
    injectSimpleStorage(instance, simpleStorageProvider.get());
  }

  /**
   * Direct assignment: calling it again replaces the storage, and a null instance raises
   * NullPointerException.
   */
  @Named("simpleStorage")
  public static void injectSimpleStorage(SimpleStorageBool instance, SimpleStorage simpleStorage) {
    instance.simpleStorage = simpleStorage;
  }
}
