/*
 * Gives a SoundManager its SimpleStorage: create stores the provider, and every injectMembers call
 * fetches a value from it and writes it to the simpleStorage field.
 */
package com.bellefen.development.magnustrainer.infrastructure;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class SoundManager_MembersInjector implements MembersInjector<SoundManager> {
  private final Provider<SimpleStorage> simpleStorageProvider;

  public SoundManager_MembersInjector(Provider<SimpleStorage> simpleStorageProvider) {
    this.simpleStorageProvider = simpleStorageProvider;
  }

  public static MembersInjector<SoundManager> create(Provider<SimpleStorage> simpleStorageProvider) {
    return new SoundManager_MembersInjector(simpleStorageProvider);
  }

  @Override
  public void injectMembers(SoundManager instance) {
    injectSimpleStorage(instance, simpleStorageProvider.get());
  }

  /**
   * Single field write with no null check, and each call overwrites the previous storage.
   */
  @Named("simpleStorage")
  public static void injectSimpleStorage(SoundManager instance, SimpleStorage simpleStorage) {
    instance.simpleStorage = simpleStorage;
  }
}
