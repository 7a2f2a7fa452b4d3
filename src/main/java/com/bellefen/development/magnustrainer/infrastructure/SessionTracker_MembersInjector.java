/*
 * Fills the eight dependencies of a SessionTracker: storage, the TrainerDatabase, game data, the
 * Android Context, school license membership and push notification settings. The constructor and
 * create only keep the providers. injectMembers later takes one value from each in a fixed order
 * and passes it to a static setter that writes the matching field. Because the setters are public
 * and static, each field can also be set alone. The instance must already exist, so none of these
 * fields are set yet while SessionTracker's constructor runs.
 */
package com.bellefen.development.magnustrainer.infrastructure;

import android.content.Context;

import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationSettingsWrapper;
import com.bellefen.development.magnustrainer.models.Games;
import com.bellefen.development.magnustrainer.services.GameLevelService;
import com.bellefen.development.magnustrainer.services.SchoolLicenseMembershipManager;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class SessionTracker_MembersInjector implements MembersInjector<SessionTracker> {
  private final Provider<SimpleStorage> simpleStorageProvider;

  private final Provider<GameLevelService> gameLevelServiceProvider;

  /**
   * Provider for the TrainerDatabase that ends up in the sqliteManager field.
   */
  private final Provider<TrainerDatabase> sqliteManagerProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<Games> gamesProvider;

  private final Provider<Context> contextProvider;

  private final Provider<SchoolLicenseMembershipManager> schoolLicenseMembershipManagerProvider;

  private final Provider<PushNotificationSettingsWrapper> pushNotificationSettingsWrapperProvider;

  /**
   * Eight positional parameters in the same order as create. Every Provider type is distinct, so a
   * misordered call fails to compile.
   */
  public SessionTracker_MembersInjector(Provider<SimpleStorage> simpleStorageProvider,
      Provider<GameLevelService> gameLevelServiceProvider,
      Provider<TrainerDatabase> sqliteManagerProvider,
      Provider<Tracker> trackerProvider,
      Provider<Games> gamesProvider,
      Provider<Context> contextProvider,
      Provider<SchoolLicenseMembershipManager> schoolLicenseMembershipManagerProvider,
      Provider<PushNotificationSettingsWrapper> pushNotificationSettingsWrapperProvider) {
    this.simpleStorageProvider = simpleStorageProvider;
    this.gameLevelServiceProvider = gameLevelServiceProvider;
    this.sqliteManagerProvider = sqliteManagerProvider;
    this.trackerProvider = trackerProvider;
    this.gamesProvider = gamesProvider;
    this.contextProvider = contextProvider;
    this.schoolLicenseMembershipManagerProvider = schoolLicenseMembershipManagerProvider;
    this.pushNotificationSettingsWrapperProvider = pushNotificationSettingsWrapperProvider;
  }

  public static MembersInjector<SessionTracker> create(Provider<SimpleStorage> simpleStorageProvider,
      Provider<GameLevelService> gameLevelServiceProvider,
      Provider<TrainerDatabase> sqliteManagerProvider,
      Provider<Tracker> trackerProvider,
      Provider<Games> gamesProvider,
      Provider<Context> contextProvider,
      Provider<SchoolLicenseMembershipManager> schoolLicenseMembershipManagerProvider,
      Provider<PushNotificationSettingsWrapper> pushNotificationSettingsWrapperProvider) {
    return new SessionTracker_MembersInjector(
        simpleStorageProvider,
        gameLevelServiceProvider,
        sqliteManagerProvider,
        trackerProvider,
        gamesProvider,
        contextProvider,
        schoolLicenseMembershipManagerProvider,
        pushNotificationSettingsWrapperProvider);
  }

  /**
   * Runs the eight setters in declaration order, and an exception from any get() stops there. For
   * example, a failing Games provider leaves context, school license manager and settings wrapper
   * as they were, while the first four fields are already written.
   */
  @Override
  public void injectMembers(SessionTracker instance) {
    injectSimpleStorage(instance, simpleStorageProvider.get());
    injectGameLevelService(instance, gameLevelServiceProvider.get());
    injectSqliteManager(instance, sqliteManagerProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectGames(instance, gamesProvider.get());
    injectContext(instance, contextProvider.get());
    injectSchoolLicenseMembershipManager(
        instance, schoolLicenseMembershipManagerProvider.get());
    injectPushNotificationSettingsWrapper(
        instance, pushNotificationSettingsWrapperProvider.get());
  }

  @Named("simpleStorage")
  public static void injectSimpleStorage(SessionTracker instance, SimpleStorage simpleStorage) {
    instance.simpleStorage = simpleStorage;
  }

  @Named("gameLevelService")
  public static void injectGameLevelService(SessionTracker instance, GameLevelService gameLevelService) {
    instance.gameLevelService = gameLevelService;
  }

  @Named("sqliteManager")
  public static void injectSqliteManager(SessionTracker instance, TrainerDatabase sqliteManager) {
    instance.sqliteManager = sqliteManager;
  }

  @Named("tracker")
  public static void injectTracker(SessionTracker instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  @Named("games")
  public static void injectGames(SessionTracker instance, Games games) {
    instance.games = games;
  }

  /**
   * Stores whatever Context the provider returns; which Context that is depends on the provider's
   * binding, not on this method.
   */
  @Named("context")
  public static void injectContext(SessionTracker instance, Context context) {
    instance.context = context;
  }

  @Named("schoolLicenseMembershipManager")
  public static void injectSchoolLicenseMembershipManager(SessionTracker instance,
      SchoolLicenseMembershipManager schoolLicenseMembershipManager) {
    instance.schoolLicenseMembershipManager = schoolLicenseMembershipManager;
  }

  /**
   * Like the other setters, it stores the value without a null check and overwrites any earlier
   * one.
   */
  @Named("pushNotificationSettingsWrapper")
  public static void injectPushNotificationSettingsWrapper(SessionTracker instance,
      PushNotificationSettingsWrapper pushNotificationSettingsWrapper) {
    instance.pushNotificationSettingsWrapper = pushNotificationSettingsWrapper;
  }
}
