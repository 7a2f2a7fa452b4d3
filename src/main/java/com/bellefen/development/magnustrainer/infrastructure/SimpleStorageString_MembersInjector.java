/*
 * Gives a SimpleStorageString its SimpleStorage: create keeps the provider, and injectMembers
 * resolves it on each call and assigns the result to the instance's simpleStorage field.
 */
package com.bellefen.development.magnustrainer.infrastructure;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class SimpleStorageString_MembersInjector implements MembersInjector<SimpleStorageString> {
  private final Provider<SimpleStorage> simpleStorageProvider;

  public SimpleStorageString_MembersInjector(Provider<SimpleStorage> simpleStorageProvider) {
    this.simpleStorageProvider = simpleStorageProvider;
  }

  public static MembersInjector<SimpleStorageString> create(Provider<SimpleStorage> simpleStorageProvider) {
    return new SimpleStorageString_MembersInjector(simpleStorageProvider);
  }

  @Override
  public void injectMembers(SimpleStorageString instance) {
    injectSimpleStorage(instance, simpleStorageProvider.get());
  }

  /**
   * Assigns without checks, so the field holds exactly what was passed, null included, until the
   * next call replaces it.
   */
  @Named("simpleStorage")
  public static void injectSimpleStorage(SimpleStorageString instance, SimpleStorage simpleStorage) {
    instance.simpleStorage = simpleStorage;
  }
}
