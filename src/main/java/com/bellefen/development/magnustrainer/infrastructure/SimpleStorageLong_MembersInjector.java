/*
 * Gives a SimpleStorageLong its SimpleStorage: the provider is stored once, and every
 * injectMembers call asks it for a value and writes that value into the simpleStorage field.
 */
package com.bellefen.development.magnustrainer.infrastructure;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class SimpleStorageLong_MembersInjector implements MembersInjector<SimpleStorageLong> {
  private final Provider<SimpleStorage> simpleStorageProvider;

  public SimpleStorageLong_MembersInjector(Provider<SimpleStorage> simpleStorageProvider) {
    this.simpleStorageProvider = simpleStorageProvider;
  }

  public static MembersInjector<SimpleStorageLong> create(Provider<SimpleStorage> simpleStorageProvider) {
    return new SimpleStorageLong_MembersInjector(simpleStorageProvider);
  }

  @Override
  public void injectMembers(SimpleStorageLong instance) {
    injectSimpleStorage(instance, simpleStorageProvider.get());
  }

  /**
   * Single field write; a null value is accepted as is, and repeated calls keep only the last
   * storage passed in.
   */
  @Named("simpleStorage")
  public static void injectSimpleStorage(SimpleStorageLong instance, SimpleStorage simpleStorage) {
    instance.simpleStorage = simpleStorage;
  }
}
