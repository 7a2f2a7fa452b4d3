/*
 * Exposes AndroidModule.provideSchoolLicenseMembershipManager as a Dagger Factory. create() or the
 * constructor stores the module, and get() passes it to the static helper. That helper calls the
 * module method on every request, because this class caches nothing.
 */
package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.services.SchoolLicenseMembershipManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidModule_ProvideSchoolLicenseMembershipManagerFactory implements Factory<SchoolLicenseMembershipManager> {
  private final AndroidModule module;

  public AndroidModule_ProvideSchoolLicenseMembershipManagerFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public SchoolLicenseMembershipManager get() {
    return provideSchoolLicenseMembershipManager(module);
  }

  public static AndroidModule_ProvideSchoolLicenseMembershipManagerFactory create(
      AndroidModule module) {
    return new AndroidModule_ProvideSchoolLicenseMembershipManagerFactory(module);
  }

  /**
   * Static, so the value can be produced from any module without a factory; a null return throws
   * NullPointerException with the fixed message.
   */
  public static SchoolLicenseMembershipManager provideSchoolLicenseMembershipManager(
      AndroidModule instance) {
    return Preconditions.checkNotNull(instance.provideSchoolLicenseMembershipManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
