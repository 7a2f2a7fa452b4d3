/*
 * Supplies a LanguageStore instance with its SimpleStorage: create wraps a single provider, and
 * each injectMembers call takes one value from it and assigns it to the instance's simpleStorage
 * field.
 */
package com.bellefen.development.magnustrainer.infrastructure;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class LanguageStore_MembersInjector implements MembersInjector<LanguageStore> {
  private final Provider<SimpleStorage> simpleStorageProvider;

  public LanguageStore_MembersInjector(Provider<SimpleStorage> simpleStorageProvider) {
    this.simpleStorageProvider = simpleStorageProvider;
  }

  public static MembersInjector<LanguageStore> create(Provider<SimpleStorage> simpleStorageProvider) {
    return new LanguageStore_MembersInjector(simpleStorageProvider);
  }

  @Override
  public void injectMembers(LanguageStore instance) {
    injectSimpleStorage(instance, simpleStorageProvider.get());
  }

  /**
   * Plain field write with no checks, so a null storage is stored as null and a second call
   * overwrites the first.
   */
  @Named("simpleStorage")
  public static void injectSimpleStorage(LanguageStore instance, SimpleStorage simpleStorage) {
    instance.simpleStorage = simpleStorage;
  }
}
