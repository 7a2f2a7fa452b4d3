/*
 * Fills fifteen dependency fields of a BaseFragment that is built elsewhere, using Providers
 * captured when the injector is constructed. injectMembers calls get() once on each provider, in
 * the same order as this class's provider fields, and passes each value to a static setter that
 * assigns the field directly. Any setter can also be called alone to set one field to a value the
 * caller supplies, which replaces a single dependency without touching the providers. Nothing is
 * cached between calls, so injecting the same fragment twice asks every provider again and
 * overwrites all fifteen fields.
 */
package com.bellefen.development.magnustrainer.screens;

import com.bellefen.development.magnustrainer.infrastructure.CategoryManager;
import com.bellefen.development.magnustrainer.infrastructure.CourseManager;
import com.bellefen.development.magnustrainer.infrastructure.FacebookManager;
import com.bellefen.development.magnustrainer.infrastructure.FontChangeCrawler;
import com.bellefen.development.magnustrainer.infrastructure.FunnelManager;
import com.bellefen.development.magnustrainer.infrastructure.Lives;
import com.bellefen.development.magnustrainer.infrastructure.SessionTracker;
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorage;
import com.bellefen.development.magnustrainer.infrastructure.SoundManager;
import com.bellefen.development.magnustrainer.infrastructure.TheoryManager;
import com.bellefen.development.magnustrainer.infrastructure.Tracker;
import com.bellefen.development.magnustrainer.infrastructure.TrainerDatabase;
import com.bellefen.development.magnustrainer.infrastructure.WhaleHunter;
import com.bellefen.development.magnustrainer.services.CourseService;
import com.bellefen.development.magnustrainer.services.FacebookLoginService;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  /**
   * The provider fields are final and set only in the constructor, so one injector always draws
   * from the same fifteen providers. Whether each get() returns a new or a shared object is up to
   * that provider.
   */
  private final Provider<Lives> livesProvider;
  private final Provider<SessionTracker> sessionTrackerProvider;
  private final Provider<Tracker> trackerProvider;
  private final Provider<WhaleHunter> whaleHunterProvider;
  private final Provider<FunnelManager> funnelManagerProvider;
  private final Provider<FacebookLoginService> facebookLoginServiceProvider;
  private final Provider<FacebookManager> facebookManagerProvider;
  private final Provider<CourseManager> courseManagerProvider;
  private final Provider<CourseService> courseServiceProvider;
  private final Provider<CategoryManager> categoryManagerProvider;
  private final Provider<TheoryManager> theoryManagerProvider;
  private final Provider<FontChangeCrawler> fontChangeCrawlerProvider;
  private final Provider<SimpleStorage> simpleStorageProvider;
  private final Provider<TrainerDatabase> sqliteManagerProvider;
  private final Provider<SoundManager> soundManagerProvider;

  /**
   * The providers are stored without checking them. A null provider is accepted here and fails
   * with NullPointerException only when injectMembers reaches its get() call, after the fields
   * before it have been set.
   */
  public BaseFragment_MembersInjector(Provider<Lives> livesProvider, Provider<SessionTracker> sessionTrackerProvider, Provider<Tracker> trackerProvider, Provider<WhaleHunter> whaleHunterProvider, Provider<FunnelManager> funnelManagerProvider, Provider<FacebookLoginService> facebookLoginServiceProvider, Provider<FacebookManager> facebookManagerProvider, Provider<CourseManager> courseManagerProvider, Provider<CourseService> courseServiceProvider, Provider<CategoryManager> categoryManagerProvider, Provider<TheoryManager> theoryManagerProvider, Provider<FontChangeCrawler> fontChangeCrawlerProvider, Provider<SimpleStorage> simpleStorageProvider, Provider<TrainerDatabase> sqliteManagerProvider, Provider<SoundManager> soundManagerProvider) {
    this.livesProvider = livesProvider;
    this.sessionTrackerProvider = sessionTrackerProvider;
    this.trackerProvider = trackerProvider;
    this.whaleHunterProvider = whaleHunterProvider;
    this.funnelManagerProvider = funnelManagerProvider;
    this.facebookLoginServiceProvider = facebookLoginServiceProvider;
    this.facebookManagerProvider = facebookManagerProvider;
    this.courseManagerProvider = courseManagerProvider;
    this.courseServiceProvider = courseServiceProvider;
    this.categoryManagerProvider = categoryManagerProvider;
    this.theoryManagerProvider = theoryManagerProvider;
    this.fontChangeCrawlerProvider = fontChangeCrawlerProvider;
    this.simpleStorageProvider = simpleStorageProvider;
    this.sqliteManagerProvider = sqliteManagerProvider;
    this.soundManagerProvider = soundManagerProvider;
  }

  /**
   * Forwards the arguments to the constructor in the same order. Each call creates a separate
   * injector, although several injectors may share the very same provider objects.
   */
  public static MembersInjector<BaseFragment> create(Provider<Lives> livesProvider, Provider<SessionTracker> sessionTrackerProvider, Provider<Tracker> trackerProvider, Provider<WhaleHunter> whaleHunterProvider, Provider<FunnelManager> funnelManagerProvider, Provider<FacebookLoginService> facebookLoginServiceProvider, Provider<FacebookManager> facebookManagerProvider, Provider<CourseManager> courseManagerProvider, Provider<CourseService> courseServiceProvider, Provider<CategoryManager> categoryManagerProvider, Provider<TheoryManager> theoryManagerProvider, Provider<FontChangeCrawler> fontChangeCrawlerProvider, Provider<SimpleStorage> simpleStorageProvider, Provider<TrainerDatabase> sqliteManagerProvider, Provider<SoundManager> soundManagerProvider) {
    return new BaseFragment_MembersInjector(livesProvider, sessionTrackerProvider, trackerProvider, whaleHunterProvider, funnelManagerProvider, facebookLoginServiceProvider, facebookManagerProvider, courseManagerProvider, courseServiceProvider, categoryManagerProvider, theoryManagerProvider, fontChangeCrawlerProvider, simpleStorageProvider, sqliteManagerProvider, soundManagerProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    // Each get() is evaluated before its setter runs, and the steps run one after another with no
    // rollback. For example, if courseServiceProvider.get() throws, the eight fields from lives
    // through courseManager are already assigned, while courseService and the six fields after it
    // keep whatever values they held before. A null instance fails at this first setter, after
    // livesProvider has already been asked once.
    injectLives(instance, livesProvider.get());
    injectSessionTracker(instance, sessionTrackerProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectWhaleHunter(instance, whaleHunterProvider.get());
    injectFunnelManager(instance, funnelManagerProvider.get());
    injectFacebookLoginService(instance, facebookLoginServiceProvider.get());
    injectFacebookManager(instance, facebookManagerProvider.get());
    injectCourseManager(instance, courseManagerProvider.get());
    injectCourseService(instance, courseServiceProvider.get());
    injectCategoryManager(instance, categoryManagerProvider.get());
    injectTheoryManager(instance, theoryManagerProvider.get());
    injectFontChangeCrawler(instance, fontChangeCrawlerProvider.get());
    injectSimpleStorage(instance, simpleStorageProvider.get());
    // PuzzleSolvingAttemptsStorage's sqliteManager is filled from the same
    // Provider<TrainerDatabase> type. Whether the fragment and that storage receive one shared
    // object depends on which provider instance each injector was given.
    injectSqliteManager(instance, sqliteManagerProvider.get());
    injectSoundManager(instance, soundManagerProvider.get());
  }

  @Named("lives")
  public static void injectLives(BaseFragment baseFragment, Lives lives) {
    // Assigns straight into the fragment, so lives must be non-private and visible in this
    // package. A null value is stored as given, because no check is made.
    baseFragment.lives = lives;
  }

  @Named("sessionTracker")
  public static void injectSessionTracker(BaseFragment baseFragment, SessionTracker sessionTracker) {
    baseFragment.sessionTracker = sessionTracker;
  }

  @Named("tracker")
  public static void injectTracker(BaseFragment baseFragment, Tracker tracker) {
    baseFragment.tracker = tracker;
  }

  @Named("whaleHunter")
  public static void injectWhaleHunter(BaseFragment baseFragment, WhaleHunter whaleHunter) {
    baseFragment.whaleHunter = whaleHunter;
  }

  @Named("funnelManager")
  public static void injectFunnelManager(BaseFragment baseFragment, FunnelManager funnelManager) {
    baseFragment.funnelManager = funnelManager;
  }

  @Named("facebookLoginService")
  public static void injectFacebookLoginService(BaseFragment baseFragment, FacebookLoginService facebookLoginService) {
    // Like the other setters, this takes any FacebookLoginService the caller passes, so it can set
    // just this field without an injector or a provider.
    baseFragment.facebookLoginService = facebookLoginService;
  }

  @Named("facebookManager")
  public static void injectFacebookManager(BaseFragment baseFragment, FacebookManager facebookManager) {
    baseFragment.facebookManager = facebookManager;
  }

  @Named("courseManager")
  public static void injectCourseManager(BaseFragment baseFragment, CourseManager courseManager) {
    baseFragment.courseManager = courseManager;
  }

  @Named("courseService")
  public static void injectCourseService(BaseFragment baseFragment, CourseService courseService) {
    baseFragment.courseService = courseService;
  }

  @Named("categoryManager")
  public static void injectCategoryManager(BaseFragment baseFragment, CategoryManager categoryManager) {
    baseFragment.categoryManager = categoryManager;
  }

  @Named("theoryManager")
  public static void injectTheoryManager(BaseFragment baseFragment, TheoryManager theoryManager) {
    baseFragment.theoryManager = theoryManager;
  }

  @Named("fontChangeCrawler")
  public static void injectFontChangeCrawler(BaseFragment baseFragment, FontChangeCrawler fontChangeCrawler) {
    // Overwrites any earlier value, so calling this after injectMembers replaces what the provider
    // supplied for fontChangeCrawler.
    baseFragment.fontChangeCrawler = fontChangeCrawler;
  }

  @Named("simpleStorage")
  public static void injectSimpleStorage(BaseFragment baseFragment, SimpleStorage simpleStorage) {
    baseFragment.simpleStorage = simpleStorage;
  }

  @Named("sqliteManager")
  public static void injectSqliteManager(BaseFragment baseFragment, TrainerDatabase sqliteManager) {
    baseFragment.sqliteManager = sqliteManager;
  }

  @Named("soundManager")
  public static void injectSoundManager(BaseFragment baseFragment, SoundManager soundManager) {
    // This is the last step of injectMembers, so soundManager is set only after all fourteen
    // earlier get() calls and setters have completed without throwing.
    baseFragment.soundManager = soundManager;
  }
}
