/*
 * Fills the dependency fields of a TheoryIntroFragment from sixteen providers held by one injector
 * object. The constructor or the static create factory takes the providers in a fixed order and
 * stores them. injectMembers then calls get on each provider in turn and hands the first fifteen
 * values to the static helpers of BaseFragment_MembersInjector. It finishes by setting
 * theoryService through this class's own helper. Nothing is injected at construction, so a
 * fragment stays unfilled until injectMembers is called on it.
 */
package com.bellefen.development.magnustrainer.screens.theoryintro;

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
import com.bellefen.development.magnustrainer.screens.BaseFragment_MembersInjector;
import com.bellefen.development.magnustrainer.services.CourseService;
import com.bellefen.development.magnustrainer.services.FacebookLoginService;
import com.bellefen.development.magnustrainer.services.TheoryService;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class TheoryIntroFragment_MembersInjector implements MembersInjector<TheoryIntroFragment> {
  /**
   * Each provider field is final and set once in the constructor. injectMembers reads all of them,
   * so a provider left null makes that call fail with a NullPointerException at its get call,
   * after the fields before it have already been set.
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

  /**
   * The type is TrainerDatabase, but the name follows the helper it feeds: its value goes to
   * BaseFragment_MembersInjector.injectSqliteManager.
   */
  private final Provider<TrainerDatabase> sqliteManagerProvider;

  private final Provider<SoundManager> soundManagerProvider;

  private final Provider<TheoryService> theoryServiceProvider;

  /**
   * Each of the sixteen parameters has a different provider type, so passing two in the wrong
   * order fails to compile rather than filling the wrong field. The providers are stored as given,
   * with no null check.
   */
  public TheoryIntroFragment_MembersInjector(Provider<Lives> livesProvider,
      Provider<SessionTracker> sessionTrackerProvider, Provider<Tracker> trackerProvider,
      Provider<WhaleHunter> whaleHunterProvider, Provider<FunnelManager> funnelManagerProvider,
      Provider<FacebookLoginService> facebookLoginServiceProvider,
      Provider<FacebookManager> facebookManagerProvider,
      Provider<CourseManager> courseManagerProvider, Provider<CourseService> courseServiceProvider,
      Provider<CategoryManager> categoryManagerProvider,
      Provider<TheoryManager> theoryManagerProvider,
      Provider<FontChangeCrawler> fontChangeCrawlerProvider,
      Provider<SimpleStorage> simpleStorageProvider,
      Provider<TrainerDatabase> sqliteManagerProvider,
      Provider<SoundManager> soundManagerProvider,
      Provider<TheoryService> theoryServiceProvider) {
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
    this.theoryServiceProvider = theoryServiceProvider;
  }

  /**
   * Returns the injector under the MembersInjector interface. It forwards the same sixteen
   * providers, in the same order, to the constructor and adds no logic of its own.
   */
  public static MembersInjector<TheoryIntroFragment> create(Provider<Lives> livesProvider,
      Provider<SessionTracker> sessionTrackerProvider, Provider<Tracker> trackerProvider,
      Provider<WhaleHunter> whaleHunterProvider, Provider<FunnelManager> funnelManagerProvider,
      Provider<FacebookLoginService> facebookLoginServiceProvider,
      Provider<FacebookManager> facebookManagerProvider,
      Provider<CourseManager> courseManagerProvider, Provider<CourseService> courseServiceProvider,
      Provider<CategoryManager> categoryManagerProvider,
      Provider<TheoryManager> theoryManagerProvider,
      Provider<FontChangeCrawler> fontChangeCrawlerProvider,
      Provider<SimpleStorage> simpleStorageProvider,
      Provider<TrainerDatabase> sqliteManagerProvider,
      Provider<SoundManager> soundManagerProvider,
      Provider<TheoryService> theoryServiceProvider) {
    return new TheoryIntroFragment_MembersInjector(livesProvider, sessionTrackerProvider, trackerProvider, whaleHunterProvider, funnelManagerProvider, facebookLoginServiceProvider, facebookManagerProvider, courseManagerProvider, courseServiceProvider, categoryManagerProvider, theoryManagerProvider, fontChangeCrawlerProvider, simpleStorageProvider, sqliteManagerProvider, soundManagerProvider, theoryServiceProvider);
  }

  /**
   * get is called on each provider at injection time, not at construction, so each call receives
   * whatever the provider yields at that moment. Fields are set one after another in the listed
   * order. If a get call throws, the fields set before it keep their new values and the rest stay
   * as they were.
   */
  @Override
  public void injectMembers(TheoryIntroFragment instance) {
    // The first fifteen values are set through the static helpers of BaseFragment_MembersInjector
    // rather than by assignments in this class.
    BaseFragment_MembersInjector.injectLives(instance, livesProvider.get());
    BaseFragment_MembersInjector.injectSessionTracker(instance, sessionTrackerProvider.get());
    BaseFragment_MembersInjector.injectTracker(instance, trackerProvider.get());
    BaseFragment_MembersInjector.injectWhaleHunter(instance, whaleHunterProvider.get());
    BaseFragment_MembersInjector.injectFunnelManager(instance, funnelManagerProvider.get());
    BaseFragment_MembersInjector.injectFacebookLoginService(instance, facebookLoginServiceProvider.get());
    BaseFragment_MembersInjector.injectFacebookManager(instance, facebookManagerProvider.get());
    BaseFragment_MembersInjector.injectCourseManager(instance, courseManagerProvider.get());
    BaseFragment_MembersInjector.injectCourseService(instance, courseServiceProvider.get());
    BaseFragment_MembersInjector.injectCategoryManager(instance, categoryManagerProvider.get());
    BaseFragment_MembersInjector.injectTheoryManager(instance, theoryManagerProvider.get());
    BaseFragment_MembersInjector.injectFontChangeCrawler(instance, fontChangeCrawlerProvider.get());
    BaseFragment_MembersInjector.injectSimpleStorage(instance, simpleStorageProvider.get());
    BaseFragment_MembersInjector.injectSqliteManager(instance, sqliteManagerProvider.get());
    BaseFragment_MembersInjector.injectSoundManager(instance, soundManagerProvider.get());
    // theoryService is the only field this injector assigns itself, and it comes last, after every
    // value handed to the base helpers.
    injectTheoryService(instance, theoryServiceProvider.get());
  }

  /**
   * Public and static, so other code can set the field on an existing fragment without an injector
   * instance. It assigns the given value directly, so the fragment's theoryService field cannot be
   * private, and a null argument is stored as is.
   */
  @Named("theoryService")
  public static void injectTheoryService(TheoryIntroFragment instance,
      TheoryService theoryService) {
    instance.theoryService = theoryService;
  }
}
