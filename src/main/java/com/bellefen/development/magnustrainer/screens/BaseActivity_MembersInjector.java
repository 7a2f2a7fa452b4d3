/*
 * Fills seven dependency fields of a BaseActivity that is built elsewhere, using Providers
 * captured when the injector is constructed. injectMembers calls get() once on each provider in a
 * fixed sequence and hands each value to a static setter, which assigns the field directly. Any
 * setter can also be called on its own to set one field to a value the caller supplies, without
 * going through the providers. Nothing is cached between calls, so a second injection asks every
 * provider again and overwrites all seven fields.
 */
package com.bellefen.development.magnustrainer.screens;

import android.content.Context;

import com.bellefen.development.magnustrainer.infrastructure.SessionTracker;
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorage;
import com.bellefen.development.magnustrainer.infrastructure.Tracker;
import com.bellefen.development.magnustrainer.infrastructure.WebMembershipManager;
import com.bellefen.development.magnustrainer.infrastructure.WhaleHunter;
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationSettingsWrapper;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  /**
   * The provider fields are final and set only in the constructor, so one injector always draws
   * from the same seven providers. Each provider decides whether get() returns a new or a shared
   * object.
   */
  private final Provider<SimpleStorage> simpleStorageProvider;
  private final Provider<Context> contextProvider;
  private final Provider<Tracker> trackerProvider;
  private final Provider<WhaleHunter> whaleHunterProvider;
  private final Provider<PushNotificationSettingsWrapper> pushNotificationSettingsWrapperProvider;
  private final Provider<SessionTracker> sessionTrackerProvider;
  private final Provider<WebMembershipManager> webMembershipManagerProvider;

  /**
   * The providers are stored without any check. A null provider is accepted here and fails only
   * when injectMembers reaches its get() call.
   */
  public BaseActivity_MembersInjector(Provider<SimpleStorage> simpleStorageProvider, Provider<Context> contextProvider, Provider<Tracker> trackerProvider, Provider<WhaleHunter> whaleHunterProvider, Provider<PushNotificationSettingsWrapper> pushNotificationSettingsWrapperProvider, Provider<SessionTracker> sessionTrackerProvider, Provider<WebMembershipManager> webMembershipManagerProvider) {
    this.simpleStorageProvider = simpleStorageProvider;
    this.contextProvider = contextProvider;
    this.trackerProvider = trackerProvider;
    this.whaleHunterProvider = whaleHunterProvider;
    this.pushNotificationSettingsWrapperProvider = pushNotificationSettingsWrapperProvider;
    this.sessionTrackerProvider = sessionTrackerProvider;
    this.webMembershipManagerProvider = webMembershipManagerProvider;
  }

  /**
   * Forwards to the constructor. Each call creates a separate injector, although several injectors
   * may be handed the same provider objects.
   */
  public static MembersInjector<BaseActivity> create(Provider<SimpleStorage> simpleStorageProvider, Provider<Context> contextProvider, Provider<Tracker> trackerProvider, Provider<WhaleHunter> whaleHunterProvider, Provider<PushNotificationSettingsWrapper> pushNotificationSettingsWrapperProvider, Provider<SessionTracker> sessionTrackerProvider, Provider<WebMembershipManager> webMembershipManagerProvider) {
    return new BaseActivity_MembersInjector(simpleStorageProvider, contextProvider, trackerProvider, whaleHunterProvider, pushNotificationSettingsWrapperProvider, sessionTrackerProvider, webMembershipManagerProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // The steps run one after another with no rollback. For example, if trackerProvider.get()
    // throws, simpleStorage and context are already assigned, while tracker and the four fields
    // after it keep their previous values.
    injectSimpleStorage(instance, simpleStorageProvider.get());
    injectContext(instance, contextProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectWhaleHunter(instance, whaleHunterProvider.get());
    injectPushNotificationSettingsWrapper(instance, pushNotificationSettingsWrapperProvider.get());
    injectSessionTracker(instance, sessionTrackerProvider.get());
    injectWebMembershipManager(instance, webMembershipManagerProvider.get());
  }

  @Named("simpleStorage")
  public static void injectSimpleStorage(BaseActivity baseActivity, SimpleStorage simpleStorage) {
    baseActivity.simpleStorage = simpleStorage;
  }

  @Named("context")
  public static void injectContext(BaseActivity baseActivity, Context context) {
    // No null check is made, so a null Context from the provider is stored as given. The
    // assignment needs the field to be visible in this package.
    baseActivity.context = context;
  }

  @Named("tracker")
  public static void injectTracker(BaseActivity baseActivity, Tracker tracker) {
    baseActivity.tracker = tracker;
  }

  @Named("whaleHunter")
  public static void injectWhaleHunter(BaseActivity baseActivity, WhaleHunter whaleHunter) {
    baseActivity.whaleHunter = whaleHunter;
  }

  @Named("pushNotificationSettingsWrapper")
  public static void injectPushNotificationSettingsWrapper(BaseActivity baseActivity, PushNotificationSettingsWrapper pushNotificationSettingsWrapper) {
    baseActivity.pushNotificationSettingsWrapper = pushNotificationSettingsWrapper;
  }

  @Named("sessionTracker")
  public static void injectSessionTracker(BaseActivity baseActivity, SessionTracker sessionTracker) {
    baseActivity.sessionTracker = sessionTracker;
  }

  @Named("webMembershipManager")
  public static void injectWebMembershipManager(BaseActivity baseActivity, WebMembershipManager webMembershipManager) {
    // This is the final step of injectMembers, so webMembershipManager is set only after the six
    // earlier steps have finished without throwing.
    baseActivity.webMembershipManager = webMembershipManager;
  }
}
