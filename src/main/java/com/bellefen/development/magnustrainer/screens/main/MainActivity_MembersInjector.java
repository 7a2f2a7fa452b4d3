/*
 * Fills a MainActivity's twenty dependency fields from providers held by the injector. After
 * create or the constructor stores one provider per dependency, injectMembers is called for each
 * activity and pulls a value from each provider in a fixed order. The first seven values go
 * through BaseActivity_MembersInjector, and the next two go through the purchase-token and lives
 * setters of another shared injector. The next two go through UnityActivity_MembersInjector, and
 * the last nine are written straight into MainActivity's own fields. Each of those nine also has a
 * static setter, which injectMembers bypasses.
 */
package com.bellefen.development.magnustrainer.screens.main;

import android.content.Context;

import com.bellefen.development.magnustrainer.infrastructure.Charon;
import com.bellefen.development.magnustrainer.infrastructure.CourseManager;
import com.bellefen.development.magnustrainer.infrastructure.FontChangeCrawler;
import com.bellefen.development.magnustrainer.infrastructure.FunnelManager;
import com.bellefen.development.magnustrainer.infrastructure.JanHelge_MembersInjector;
import com.bellefen.development.magnustrainer.infrastructure.Lives;
import com.bellefen.development.magnustrainer.infrastructure.PurchaseTokenManager;
import com.bellefen.development.magnustrainer.infrastructure.SessionTracker;
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorage;
import com.bellefen.development.magnustrainer.infrastructure.SoundManager;
import com.bellefen.development.magnustrainer.infrastructure.TheoryManager;
import com.bellefen.development.magnustrainer.infrastructure.Tracker;
import com.bellefen.development.magnustrainer.infrastructure.TrainerDatabase;
import com.bellefen.development.magnustrainer.infrastructure.WebMembershipManager;
import com.bellefen.development.magnustrainer.infrastructure.WhaleHunter;
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationSettingsWrapper;
import com.bellefen.development.magnustrainer.models.Games;
import com.bellefen.development.magnustrainer.models.PuzzleSolvingAttemptsStorage;
import com.bellefen.development.magnustrainer.screens.BaseActivity_MembersInjector;
import com.bellefen.development.magnustrainer.services.FacebookLoginService;
import com.bellefen.development.magnustrainer.services.SchoolLicenseMembershipManager;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Providers sit in the same order as the constructor parameters and as the assignments in
   * injectMembers. None is asked for a value until injection.
   */
  private final Provider<SimpleStorage> simpleStorageProvider;

  /**
   * Supplies the Context handed to the base activity setter. Which Context it yields is decided by
   * the provider's binding.
   */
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
   * Provides a TrainerDatabase for the field named sqliteManager, the first of the nine fields
   * this class assigns itself.
   */
  private final Provider<TrainerDatabase> sqliteManagerProvider;

  private final Provider<FunnelManager> funnelManagerProvider;

  private final Provider<FacebookLoginService> facebookLoginServiceProvider;

  private final Provider<Games> gamesProvider;

  /**
   * Feeds the psas field with a PuzzleSolvingAttemptsStorage. The short name is used as it stands
   * throughout, including in the psas qualifier on injectPsas.
   */
  private final Provider<PuzzleSolvingAttemptsStorage> psasProvider;

  private final Provider<FontChangeCrawler> fontChangeCrawlerProvider;

  private final Provider<CourseManager> courseManagerProvider;

  private final Provider<SchoolLicenseMembershipManager> schoolLicenseMembershipManagerProvider;

  private final Provider<TheoryManager> theoryManagerProvider;

  /**
   * Keeps the twenty providers without null checks. A missing one fails only later, as a
   * NullPointerException inside injectMembers.
   */
  public MainActivity_MembersInjector(Provider<SimpleStorage> simpleStorageProvider,
      Provider<Context> contextProvider, Provider<Tracker> trackerProvider,
      Provider<WhaleHunter> whaleHunterProvider,
      Provider<PushNotificationSettingsWrapper> pushNotificationSettingsWrapperProvider,
      Provider<SessionTracker> sessionTrackerProvider,
      Provider<WebMembershipManager> webMembershipManagerProvider,
      Provider<PurchaseTokenManager> purchaseTokenManagerProvider,
      Provider<Lives> livesProvider, Provider<Charon> charonProvider,
      Provider<SoundManager> soundManagerProvider, Provider<TrainerDatabase> sqliteManagerProvider,
      Provider<FunnelManager> funnelManagerProvider,
      Provider<FacebookLoginService> facebookLoginServiceProvider, Provider<Games> gamesProvider,
      Provider<PuzzleSolvingAttemptsStorage> psasProvider,
      Provider<FontChangeCrawler> fontChangeCrawlerProvider,
      Provider<CourseManager> courseManagerProvider,
      Provider<SchoolLicenseMembershipManager> schoolLicenseMembershipManagerProvider,
      Provider<TheoryManager> theoryManagerProvider) {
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
    this.sqliteManagerProvider = sqliteManagerProvider;
    this.funnelManagerProvider = funnelManagerProvider;
    this.facebookLoginServiceProvider = facebookLoginServiceProvider;
    this.gamesProvider = gamesProvider;
    this.psasProvider = psasProvider;
    this.fontChangeCrawlerProvider = fontChangeCrawlerProvider;
    this.courseManagerProvider = courseManagerProvider;
    this.schoolLicenseMembershipManagerProvider = schoolLicenseMembershipManagerProvider;
    this.theoryManagerProvider = theoryManagerProvider;
  }

  /**
   * Static factory that passes its twenty arguments to the constructor unchanged and in order.
   * Each parameter's Provider type differs, so an argument placed in the wrong slot is a compile
   * error.
   */
  public static MembersInjector<MainActivity> create(Provider<SimpleStorage> simpleStorageProvider,
      Provider<Context> contextProvider, Provider<Tracker> trackerProvider,
      Provider<WhaleHunter> whaleHunterProvider,
      Provider<PushNotificationSettingsWrapper> pushNotificationSettingsWrapperProvider,
      Provider<SessionTracker> sessionTrackerProvider,
      Provider<WebMembershipManager> webMembershipManagerProvider,
      Provider<PurchaseTokenManager> purchaseTokenManagerProvider,
      Provider<Lives> livesProvider, Provider<Charon> charonProvider,
      Provider<SoundManager> soundManagerProvider, Provider<TrainerDatabase> sqliteManagerProvider,
      Provider<FunnelManager> funnelManagerProvider,
      Provider<FacebookLoginService> facebookLoginServiceProvider, Provider<Games> gamesProvider,
      Provider<PuzzleSolvingAttemptsStorage> psasProvider,
      Provider<FontChangeCrawler> fontChangeCrawlerProvider,
      Provider<CourseManager> courseManagerProvider,
      Provider<SchoolLicenseMembershipManager> schoolLicenseMembershipManagerProvider,
      Provider<TheoryManager> theoryManagerProvider) {
    return new MainActivity_MembersInjector(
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
        soundManagerProvider, 
        sqliteManagerProvider, 
        funnelManagerProvider, 
        facebookLoginServiceProvider, 
        gamesProvider, 
        psasProvider, 
        fontChangeCrawlerProvider, 
        courseManagerProvider, 
        schoolLicenseMembershipManagerProvider, 
        theoryManagerProvider);
  }

  /**
   * Runs each provider's get once per call and stores the result before moving on. An exception
   * from any provider leaves the earlier fields filled and the later ones untouched. The first
   * eleven steps follow the same order as UnityActivity_MembersInjector.injectMembers, so the part
   * both activities share is filled identically.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    BaseActivity_MembersInjector.injectSimpleStorage(instance, simpleStorageProvider.get());
    BaseActivity_MembersInjector.injectContext(instance, contextProvider.get());
    BaseActivity_MembersInjector.injectTracker(instance, trackerProvider.get());
    BaseActivity_MembersInjector.injectWhaleHunter(instance, whaleHunterProvider.get());
    BaseActivity_MembersInjector.injectPushNotificationSettingsWrapper(instance, pushNotificationSettingsWrapperProvider.get());
    BaseActivity_MembersInjector.injectSessionTracker(instance, sessionTrackerProvider.get());
    BaseActivity_MembersInjector.injectWebMembershipManager(instance, webMembershipManagerProvider.get());
    // These two setters belong to another shared injector, which receives the MainActivity
    // instance as its argument.
    JanHelge_MembersInjector.injectPurchaseTokenManager(instance, purchaseTokenManagerProvider.get());
    JanHelge_MembersInjector.injectLives(instance, livesProvider.get());
    // Passing a MainActivity to UnityActivity's static setters compiles only because MainActivity
    // is a UnityActivity. The charon and soundManager fields are therefore reached through the
    // parent's injector rather than assigned here.
    UnityActivity_MembersInjector.injectCharon(instance, charonProvider.get());
    UnityActivity_MembersInjector.injectSoundManager(instance, soundManagerProvider.get());
    // From here on the fields are assigned directly, which requires each to be visible from this
    // package. The matching static setters below do the same single assignment, so a change in
    // either place has to be mirrored in the other.
    instance.sqliteManager = sqliteManagerProvider.get();
    instance.funnelManager = funnelManagerProvider.get();
    instance.facebookLoginService = facebookLoginServiceProvider.get();
    instance.games = gamesProvider.get();
    instance.psas = psasProvider.get();
    instance.fontChangeCrawler = fontChangeCrawlerProvider.get();
    instance.courseManager = courseManagerProvider.get();
    instance.schoolLicenseMembershipManager = schoolLicenseMembershipManagerProvider.get();
    // theoryManager is the last field set, so it is assigned only once every earlier provider has
    // returned without throwing.
    instance.theoryManager = theoryManagerProvider.get();
  }

  @Named("sqliteManager")
  public static void injectSqliteManager(MainActivity instance,
      TrainerDatabase sqliteManager) {
    instance.sqliteManager = sqliteManager;
  }

  @Named("funnelManager")
  public static void injectFunnelManager(MainActivity instance, FunnelManager funnelManager) {
    instance.funnelManager = funnelManager;
  }

  @Named("facebookLoginService")
  public static void injectFacebookLoginService(MainActivity instance,
      FacebookLoginService facebookLoginService) {
    instance.facebookLoginService = facebookLoginService;
  }

  @Named("games")
  public static void injectGames(MainActivity instance, Games games) {
    instance.games = games;
  }

  /**
   * Setter for psas under the psas qualifier. It checks nothing, so a null argument is stored as
   * it is.
   */
  @Named("psas")
  public static void injectPsas(MainActivity instance, PuzzleSolvingAttemptsStorage psas) {
    instance.psas = psas;
  }

  @Named("fontChangeCrawler")
  public static void injectFontChangeCrawler(MainActivity instance,
      FontChangeCrawler fontChangeCrawler) {
    instance.fontChangeCrawler = fontChangeCrawler;
  }

  @Named("courseManager")
  public static void injectCourseManager(MainActivity instance, CourseManager courseManager) {
    instance.courseManager = courseManager;
  }

  @Named("schoolLicenseMembershipManager")
  public static void injectSchoolLicenseMembershipManager(MainActivity instance,
      SchoolLicenseMembershipManager schoolLicenseMembershipManager) {
    instance.schoolLicenseMembershipManager = schoolLicenseMembershipManager;
  }

  @Named("theoryManager")
  public static void injectTheoryManager(MainActivity instance, TheoryManager theoryManager) {
    instance.theoryManager = theoryManager;
  }
}
