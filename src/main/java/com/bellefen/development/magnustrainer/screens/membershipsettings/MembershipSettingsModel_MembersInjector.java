/*
 * Fills the three dependency fields of a MembershipSettingsModel that already exists, as Dagger's
 * MembersInjector contract requires. The providers passed to create or the constructor are kept as
 * they are. Each injectMembers call asks every provider for a value and passes it to the matching
 * static inject method, which writes it straight into the target's field. Those static methods can
 * also be called on their own to set a single field without building an injector.
 */
package com.bellefen.development.magnustrainer.screens.membershipsettings;

import com.bellefen.development.magnustrainer.infrastructure.PurchaseTokenManager;
import com.bellefen.development.magnustrainer.infrastructure.SessionTracker;
import com.bellefen.development.magnustrainer.services.SchoolLicenseMembershipManager;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class MembershipSettingsModel_MembersInjector implements MembersInjector<MembershipSettingsModel> {
  private final Provider<SessionTracker> sessionTrackerProvider;

  private final Provider<PurchaseTokenManager> purchaseTokenManagerProvider;

  private final Provider<SchoolLicenseMembershipManager> schoolLicenseMembershipManagerProvider;

  public MembershipSettingsModel_MembersInjector(
      Provider<SessionTracker> sessionTrackerProvider,
      Provider<PurchaseTokenManager> purchaseTokenManagerProvider,
      Provider<SchoolLicenseMembershipManager> schoolLicenseMembershipManagerProvider) {
    // Providers are stored, not called, so no dependency is fetched until injectMembers runs; a
    // null provider only fails there, with a NullPointerException on get().
    this.sessionTrackerProvider = sessionTrackerProvider;
    this.purchaseTokenManagerProvider = purchaseTokenManagerProvider;
    this.schoolLicenseMembershipManagerProvider = schoolLicenseMembershipManagerProvider;
  }

  public static MembersInjector<MembershipSettingsModel> create(
      Provider<SessionTracker> sessionTrackerProvider,
      Provider<PurchaseTokenManager> purchaseTokenManagerProvider,
      Provider<SchoolLicenseMembershipManager> schoolLicenseMembershipManagerProvider) {
    return new MembershipSettingsModel_MembersInjector(
        sessionTrackerProvider, purchaseTokenManagerProvider, schoolLicenseMembershipManagerProvider);
  }

  @Override
  public void injectMembers(MembershipSettingsModel instance) {
    // Fields are set in this fixed order, each get() running just before its own assignment; if a
    // later get() throws, the earlier fields stay assigned and the rest keep their old values.
    injectSessionTracker(instance, sessionTrackerProvider.get());
    injectPurchaseTokenManager(instance, purchaseTokenManagerProvider.get());
    injectSchoolLicenseMembershipManager(instance, schoolLicenseMembershipManagerProvider.get());
  }

  @Named("sessionTracker")
  public static void injectSessionTracker(
      MembershipSettingsModel instance, SessionTracker sessionTracker) {
    // Direct field write, so this field in MembershipSettingsModel must not be private or this
    // same-package class won't compile; the value is stored without a null check.
    instance.sessionTracker = sessionTracker;
  }

  @Named("purchaseTokenManager")
  public static void injectPurchaseTokenManager(
      MembershipSettingsModel instance, PurchaseTokenManager purchaseTokenManager) {
    instance.purchaseTokenManager = purchaseTokenManager;
  }

  @Named("schoolLicenseMembershipManager")
  public static void injectSchoolLicenseMembershipManager(
      MembershipSettingsModel instance,
      SchoolLicenseMembershipManager schoolLicenseMembershipManager) {
    instance.schoolLicenseMembershipManager = schoolLicenseMembershipManager;
  }
}
