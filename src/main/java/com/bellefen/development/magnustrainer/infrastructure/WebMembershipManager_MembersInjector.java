/*
 * Assigns the SimpleStorage dependency of a WebMembershipManager. create forwards to the
 * constructor, which keeps the provider. Every injectMembers call asks that provider again with
 * get() and writes the result to the target's simpleStorage field through the static
 * injectSimpleStorage.
 */
package com.bellefen.development.magnustrainer.infrastructure;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class WebMembershipManager_MembersInjector implements
    MembersInjector<WebMembershipManager> {
  private final Provider<SimpleStorage> simpleStorageProvider;

  public WebMembershipManager_MembersInjector(Provider<SimpleStorage> simpleStorageProvider) {
    this.simpleStorageProvider = simpleStorageProvider;
  }

  public static MembersInjector<WebMembershipManager> create(
      Provider<SimpleStorage> simpleStorageProvider) {
    return new WebMembershipManager_MembersInjector(simpleStorageProvider);
  }

  @Override
  public void injectMembers(WebMembershipManager instance) {
    injectSimpleStorage(instance, simpleStorageProvider.get());
  }

  @Named("simpleStorage")
  public static void injectSimpleStorage(WebMembershipManager instance,
      SimpleStorage simpleStorage) {
    instance.simpleStorage = simpleStorage;
  }
}
