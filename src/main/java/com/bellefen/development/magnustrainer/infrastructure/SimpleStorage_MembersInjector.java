/*
 * Gives a SimpleStorage its Android SharedPreferences and a Tracker. The providers are stored at
 * construction. injectMembers fetches the shared preferences first and the tracker second, handing
 * each to a static setter that assigns the field without checks.
 */
package com.bellefen.development.magnustrainer.infrastructure;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class SimpleStorage_MembersInjector implements MembersInjector<SimpleStorage> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Tracker> trackerProvider;

  public SimpleStorage_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Tracker> trackerProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<SimpleStorage> create(Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Tracker> trackerProvider) {
    return new SimpleStorage_MembersInjector(sharedPreferencesProvider, trackerProvider);
  }

  /**
   * If the SharedPreferences provider throws, the tracker field is never set by this call.
   */
  @Override
  public void injectMembers(SimpleStorage instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectTracker(instance, trackerProvider.get());
  }

  /**
   * Takes the SharedPreferences object itself; choosing or opening the preferences file is left to
   * whatever provider supplies it.
   */
  @Named("sharedPreferences")
  public static void injectSharedPreferences(SimpleStorage instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  @Named("tracker")
  public static void injectTracker(SimpleStorage instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
