/*
 * Gives a LivesBarModel its Lives dependency: each injectMembers call fetches one value from the
 * stored provider and writes it into the model's l field through injectL.
 */
package com.bellefen.development.magnustrainer.screens.shared;

import com.bellefen.development.magnustrainer.infrastructure.Lives;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class LivesBarModel_MembersInjector implements MembersInjector<LivesBarModel> {
  private final Provider<Lives> lProvider;

  public LivesBarModel_MembersInjector(Provider<Lives> lProvider) {
    this.lProvider = lProvider;
  }

  public static MembersInjector<LivesBarModel> create(Provider<Lives> lProvider) {
    return new LivesBarModel_MembersInjector(lProvider);
  }

  @Override
  public void injectMembers(LivesBarModel instance) {
    injectL(instance, lProvider.get());
  }

  @Named("lives")
  public static void injectL(LivesBarModel instance, Lives l) {
    // No null check is done, and the l field must be reachable from this package for this write to
    // compile.
    instance.l = l;
  }
}
