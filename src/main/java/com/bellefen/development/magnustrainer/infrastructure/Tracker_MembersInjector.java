/*
 * Sets the Android Context on a Tracker: injectMembers asks contextProvider for a Context on each
 * call and passes it to injectContext, which writes it into the tracker's context field.
 * injectContext can also be called directly with a Context obtained elsewhere.
 */
package com.bellefen.development.magnustrainer.infrastructure;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class Tracker_MembersInjector implements MembersInjector<Tracker> {
  private final Provider<Context> contextProvider;

  public Tracker_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<Tracker> create(Provider<Context> contextProvider) {
    return new Tracker_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(Tracker instance) {
    injectContext(instance, contextProvider.get());
  }

  @Named("context")
  public static void injectContext(Tracker instance, Context context) {
    instance.context = context;
  }
}
