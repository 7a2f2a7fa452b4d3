/*
 * Sets the simpleStorage field of a SchoolLicenseMembershipManager from a Provider of
 * SimpleStorage given at construction. injectMembers resolves the provider on every call and
 * writes the result through the static injectSimpleStorage. Other code can also call that method
 * with an already built SimpleStorage.
 */
package com.bellefen.development.magnustrainer.services;

import com.bellefen.development.magnustrainer.infrastructure.SimpleStorage;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class SchoolLicenseMembershipManager_MembersInjector implements MembersInjector<SchoolLicenseMembershipManager> {
  private final Provider<SimpleStorage> simpleStorageProvider;

  public SchoolLicenseMembershipManager_MembersInjector(Provider<SimpleStorage> simpleStorageProvider) {
    this.simpleStorageProvider = simpleStorageProvider;
  }

  public static MembersInjector<SchoolLicenseMembershipManager> create(Provider<SimpleStorage> simpleStorageProvider) {
    return new SchoolLicenseMembershipManager_MembersInjector(simpleStorageProvider);
  }

  @Override
  public void injectMembers(SchoolLicenseMembershipManager instance) {
    // A provider that returns null leaves the field null; nothing here checks it.
    injectSimpleStorage(instance, simpleStorageProvider.get());
  }

  @Named("simpleStorage")
  public static void injectSimpleStorage(SchoolLicenseMembershipManager instance, SimpleStorage simpleStorage) {
    instance.simpleStorage = simpleStorage;
  }
}
