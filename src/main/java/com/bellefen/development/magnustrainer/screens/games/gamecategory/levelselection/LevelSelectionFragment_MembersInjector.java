/*
 * Fills the dependency fields of a LevelSelectionFragment in the same way as
 * GameIntroFragment_MembersInjector, without a Charon value. Sixteen providers are stored at
 * construction. Each injectMembers call fetches one value from each, writing fifteen through
 * BaseFragment_MembersInjector's static setters and the Games value through this class's own
 * setter. Both fragment injectors call the same base setters, so a change to the base fragment's
 * fields has to be matched in both.
 */
package com.bellefen.development.magnustrainer.screens.games.gamecategory.levelselection;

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
import com.bellefen.development.magnustrainer.models.Games;
import com.bellefen.development.magnustrainer.screens.BaseFragment_MembersInjector;
import com.bellefen.development.magnustrainer.services.CourseService;
import com.bellefen.development.magnustrainer.services.FacebookLoginService;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class LevelSelectionFragment_MembersInjector implements MembersInjector<LevelSelectionFragment> {
  /**
   * Each provider lives as long as the injector and is read on every injectMembers call. Whether
   * repeated reads give one shared object or fresh ones depends on the binding's scope.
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
   * Holds the TrainerDatabase provider whose value goes to the base setter named
   * injectSqliteManager.
   */
  private final Provider<TrainerDatabase> sqliteManagerProvider;

  private final Provider<SoundManager> soundManagerProvider;

  private final Provider<Games> gamesProvider;

  /**
   * Stores the sixteen providers without calling any of them. A null provider fails only later,
   * when injectMembers calls get() on it.
   */
  public LevelSelectionFragment_MembersInjector(Provider<Lives> livesProvider,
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
      Provider<SoundManager> soundManagerProvider, Provider<Games> gamesProvider) {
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
    this.gamesProvider = gamesProvider;
  }

  /**
   * Returns the same injector the constructor builds, typed as MembersInjector, with the arguments
   * passed on in the order received.
   */
  public static MembersInjector<LevelSelectionFragment> create(Provider<Lives> livesProvider,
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
      Provider<SoundManager> soundManagerProvider, Provider<Games> gamesProvider) {
    return new LevelSelectionFragment_MembersInjector(livesProvider, sessionTrackerProvider, trackerProvider, whaleHunterProvider, funnelManagerProvider, facebookLoginServiceProvider, facebookManagerProvider, courseManagerProvider, courseServiceProvider, categoryManagerProvider, theoryManagerProvider, fontChangeCrawlerProvider, simpleStorageProvider, sqliteManagerProvider, soundManagerProvider, gamesProvider);
  }

  /**
   * Writes the base-class fields first, in a fixed order, then the fragment's own Games field,
   * fetching from each provider exactly once per call. A get() that throws stops the sequence, so
   * earlier fields are already set and later ones keep their previous values.
   */
  @Override
  public void injectMembers(LevelSelectionFragment instance) {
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
    // The only value not routed through BaseFragment_MembersInjector, so it uses this class's own
    // setter.
    injectGames(instance, gamesProvider.get());
  }

  /**
   * Writes the Games value bound under the name games directly into the fragment's field, which
   * must be visible from this package. It is static so the field can be set without a full
   * injector, and it performs no null check.
   */
  @Named("games")
  public static void injectGames(LevelSelectionFragment instance, Games games) {
    instance.games = games;
  }
}
