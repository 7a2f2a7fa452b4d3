/*
 * Fills the injectable fields of an already constructed JanHelge from nine providers. The
 * constructor and the static create factory only store the providers, and nothing is resolved
 * until injectMembers runs. injectMembers then calls get() on each provider in turn and writes the
 * result into the instance. Seven of the values go through BaseActivity_MembersInjector's static
 * setters, while the purchase token manager and lives are set by this class's own static methods.
 * One injector can serve many instances, and every call asks each provider again.
 */
package com.bellefen.development.magnustrainer.infrastructure;

import android.content.Context;

import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationSettingsWrapper;
import com.bellefen.development.magnustrainer.screens.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class JanHelge_MembersInjector implements MembersInjector<JanHelge> {
  private final Provider<SimpleStorage> simpleStorageProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<WhaleHunter> whaleHunterProvider;

  private final Provider<PushNotificationSettingsWrapper> pushNotificationSettingsWrapperProvider;

  private final Provider<SessionTracker> sessionTrackerProvider;

  private final Provider<WebMembershipManager> webMembershipManagerProvider;

  private final Provider<PurchaseTokenManager> purchaseTokenManagerProvider;

  private final Provider<Lives> livesProvider;

  /**
   * Arguments are kept in the same positional order as create. Every parameter has a distinct
   * Provider type, so a reordered call fails to compile instead of quietly wiring the wrong
   * provider.
   */
  public JanHelge_MembersInjector(Provider<SimpleStorage> simpleStorageProvider,
      Provider<Context> contextProvider,
      Provider<Tracker> trackerProvider,
      Provider<WhaleHunter> whaleHunterProvider,
      Provider<PushNotificationSettingsWrapper> pushNotificationSettingsWrapperProvider,
      Provider<SessionTracker> sessionTrackerProvider,
      Provider<WebMembershipManager> webMembershipManagerProvider,
      Provider<PurchaseTokenManager> purchaseTokenManagerProvider,
      Provider<Lives> livesProvider) {
    this.simpleStorageProvider = simpleStorageProvider;
    this.contextProvider = contextProvider;
    this.trackerProvider = trackerProvider;
    this.whaleHunterProvider = whaleHunterProvider;
    this.pushNotificationSettingsWrapperProvider = pushNotificationSettingsWrapperProvider;
    this.sessionTrackerProvider = sessionTrackerProvider;
    this.webMembershipManagerProvider = webMembershipManagerProvider;
    this.purchaseTokenManagerProvider = purchaseTokenManagerProvider;
    this.livesProvider = livesProvider;
  }

  public static MembersInjector<JanHelge> create(Provider<SimpleStorage> simpleStorageProvider,
      Provider<Context> contextProvider,
      Provider<Tracker> trackerProvider,
      Provider<WhaleHunter> whaleHunterProvider,
      Provider<PushNotificationSettingsWrapper> pushNotificationSettingsWrapperProvider,
      Provider<SessionTracker> sessionTrackerProvider,
      Provider<WebMembershipManager> webMembershipManagerProvider,
      Provider<PurchaseTokenManager> purchaseTokenManagerProvider,
      Provider<Lives> livesProvider) {
    return new JanHelge_MembersInjector(
        simpleStorageProvider,
        contextProvider,
        trackerProvider,
        whaleHunterProvider,
        pushNotificationSettingsWrapperProvider,
        sessionTrackerProvider,
        webMembershipManagerProvider,
        purchaseTokenManagerProvider,
        livesProvider);
  }

  /**
   * Resolves the providers one at a time in the order shown. If one get() throws, the fields
   * already written stay set and the later ones keep their earlier values. Values are stored
   * without null checks, so a provider returning null leaves that field null.
   */
  @Override
  public void injectMembers(JanHelge instance) {
    BaseActivity_MembersInjector.injectSimpleStorage(instance, simpleStorageProvider.get());
    BaseActivity_MembersInjector.injectContext(instance, contextProvider.get());
    BaseActivity_MembersInjector.injectTracker(instance, trackerProvider.get());
    BaseActivity_MembersInjector.injectWhaleHunter(instance, whaleHunterProvider.get());
    BaseActivity_MembersInjector.injectPushNotificationSettingsWrapper(
        instance, pushNotificationSettingsWrapperProvider.get());
    BaseActivity_MembersInjector.injectSessionTracker(instance, sessionTrackerProvider.get());
    BaseActivity_MembersInjector.injectWebMembershipManager(
        instance, webMembershipManagerProvider.get());
    injectPurchaseTokenManager(instance, purchaseTokenManagerProvider.get());
    injectLives(instance, livesProvider.get());
  }

  @Named("purchaseTokenManager")
  public static void injectPurchaseTokenManager(JanHelge instance,
      PurchaseTokenManager purchaseTokenManager) {
    instance.purchaseTokenManager = purchaseTokenManager;
  }

  /**
   * Same direct assignment as injectPurchaseTokenManager, and it can be called on its own to
   * replace only the lives field.
   */
  @Named("lives")
  public static void injectLives(JanHelge instance, Lives lives) {
    instance.lives = lives;
  }
}
