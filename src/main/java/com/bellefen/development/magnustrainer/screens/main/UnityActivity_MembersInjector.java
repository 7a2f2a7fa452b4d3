/*
 * Fills a UnityActivity's eleven dependency fields from providers the injector keeps in final
 * fields. A caller builds it through create or the constructor, then calls injectMembers for each
 * activity, which pulls one value from every provider in order. Seven values go to
 * BaseActivity_MembersInjector setters, and two go to the purchase-token and lives setters of
 * another shared injector. charon and soundManager are assigned to this class's own fields.
 * MainActivity_MembersInjector also uses the static injectCharon and injectSoundManager setters to
 * fill those two fields on a MainActivity.
 */
package com.bellefen.development.magnustrainer.screens.main;

import android.content.Context;

import com.bellefen.development.magnustrainer.infrastructure.Charon;
import com.bellefen.development.magnustrainer.infrastructure.JanHelge_MembersInjector;
import com.bellefen.development.magnustrainer.infrastructure.Lives;
import com.bellefen.development.magnustrainer.infrastructure.PurchaseTokenManager;
import com.bellefen.development.magnustrainer.infrastructure.SessionTracker;
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorage;
import com.bellefen.development.magnustrainer.infrastructure.SoundManager;
import com.bellefen.development.magnustrainer.infrastructure.Tracker;
import com.bellefen.development.magnustrainer.infrastructure.WebMembershipManager;
import com.bellefen.development.magnustrainer.infrastructure.WhaleHunter;
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationSettingsWrapper;
import com.bellefen.development.magnustrainer.screens.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class UnityActivity_MembersInjector implements MembersInjector<UnityActivity> {
  /**
   * Providers are stored and not read until injectMembers, so building this injector creates none
   * of the dependencies.
   */
  private final Provider<SimpleStorage> simpleStorageProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<WhaleHunter> whaleHunterProvider;

  private final Provider<PushNotificationSettingsWrapper> pushNotificationSettingsWrapperProvider;

  private final Provider<SessionTracker> sessionTrackerProvider;

  private final Provider<WebMembershipManager> webMembershipManagerProvider;

  private final Provider<PurchaseTokenManager> purchaseTokenManagerProvider;

  private final Provider<Lives> livesProvider;

  private final Provider<Charon> charonProvider;

  private final Provider<SoundManager> soundManagerProvider;

  /**
   * Assigns the eleven providers without checks. A null one fails with a NullPointerException on
   * the first injectMembers call.
   */
  public UnityActivity_MembersInjector(Provider<SimpleStorage> simpleStorageProvider,
      Provider<Context> contextProvider, Provider<Tracker> trackerProvider,
      Provider<WhaleHunter> whaleHunterProvider,
      Provider<PushNotificationSettingsWrapper> pushNotificationSettingsWrapperProvider,
      Provider<SessionTracker> sessionTrackerProvider,
      Provider<WebMembershipManager> webMembershipManagerProvider,
      Provider<PurchaseTokenManager> purchaseTokenManagerProvider,
      Provider<Lives> livesProvider, Provider<Charon> charonProvider,
      Provider<SoundManager> soundManagerProvider) {
    this.simpleStorageProvider = simpleStorageProvider;
    this.contextProvider = contextProvider;
    this.trackerProvider = trackerProvider;
    this.whaleHunterProvider = whaleHunterProvider;
    this.pushNotificationSettingsWrapperProvider = pushNotificationSettingsWrapperProvider;
    this.sessionTrackerProvider = sessionTrackerProvider;
    this.webMembershipManagerProvider = webMembershipManagerProvider;
    this.purchaseTokenManagerProvider = purchaseTokenManagerProvider;
    this.livesProvider = livesProvider;
    this.charonProvider = charonProvider;
    this.soundManagerProvider = soundManagerProvider;
  }

  /**
   * Forwards all eleven providers to the constructor in the same order. Each has its own Provider
   * type, so a misplaced argument does not compile.
   */
  public static MembersInjector<UnityActivity> create(Provider<SimpleStorage> simpleStorageProvider,
      Provider<Context> contextProvider, Provider<Tracker> trackerProvider,
      Provider<WhaleHunter> whaleHunterProvider,
      Provider<PushNotificationSettingsWrapper> pushNotificationSettingsWrapperProvider,
      Provider<SessionTracker> sessionTrackerProvider,
      Provider<WebMembershipManager> webMembershipManagerProvider,
      Provider<PurchaseTokenManager> purchaseTokenManagerProvider,
      Provider<Lives> livesProvider, Provider<Charon> charonProvider,
      Provider<SoundManager> soundManagerProvider) {
    return new UnityActivity_MembersInjector(
        simpleStorageProvider, 
        contextProvider, 
        trackerProvider, 
        whaleHunterProvider, 
        pushNotificationSettingsWrapperProvider, 
        sessionTrackerProvider, 
        webMembershipManagerProvider, 
        purchaseTokenManagerProvider, 
        livesProvider, 
        charonProvider, 
        soundManagerProvider);
  }

  /**
   * Each call asks every provider for a value and writes it at once. If a get throws, the fields
   * already set stay set, and charon and soundManager, which come last, remain as they were.
   */
  @Override
  public void injectMembers(UnityActivity instance) {
    BaseActivity_MembersInjector.injectSimpleStorage(instance, simpleStorageProvider.get());
    BaseActivity_MembersInjector.injectContext(instance, contextProvider.get());
    BaseActivity_MembersInjector.injectTracker(instance, trackerProvider.get());
    BaseActivity_MembersInjector.injectWhaleHunter(instance, whaleHunterProvider.get());
    BaseActivity_MembersInjector.injectPushNotificationSettingsWrapper(instance, pushNotificationSettingsWrapperProvider.get());
    BaseActivity_MembersInjector.injectSessionTracker(instance, sessionTrackerProvider.get());
    BaseActivity_MembersInjector.injectWebMembershipManager(instance, webMembershipManagerProvider.get());
    JanHelge_MembersInjector.injectPurchaseTokenManager(instance, purchaseTokenManagerProvider.get());
    JanHelge_MembersInjector.injectLives(instance, livesProvider.get());
    // These two are assigned directly, so the fields must be reachable from this package.
    // injectCharon and injectSoundManager do the same assignment for callers such as the
    // MainActivity injector.
    instance.charon = charonProvider.get();
    instance.soundManager = soundManagerProvider.get();
  }

  @Named("charon")
  public static void injectCharon(UnityActivity instance, Charon charon) {
    instance.charon = charon;
  }

  /**
   * Sets only soundManager. MainActivity_MembersInjector relies on this setter to reach the field
   * on a MainActivity, so its signature must keep accepting a UnityActivity.
   */
  @Named("soundManager")
  public static void injectSoundManager(UnityActivity instance, SoundManager soundManager) {
    instance.soundManager = soundManager;
  }
}
