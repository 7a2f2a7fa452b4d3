/*
 * Fills a GameSummaryFragment's dependency fields from sixteen javax.inject providers kept in
 * final fields. A caller builds the injector once through create or the constructor, handing over
 * one provider per dependency, and then calls injectMembers on each fragment instance. Each of
 * those calls pulls a value from every provider and writes it into the fragment. Fifteen values go
 * through static setters on BaseFragment_MembersInjector, and the games field is assigned
 * directly, so the injector keeps no state beyond the providers themselves.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary;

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

public final class GameSummaryFragment_MembersInjector implements MembersInjector<GameSummaryFragment> {
  /**
   * One provider per injected field. None is asked for a value until injectMembers runs, so
   * constructing the injector creates none of the dependencies.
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
   * This provider is typed for TrainerDatabase although it is named after sqliteManager. Its value
   * reaches the fragment through injectSqliteManager.
   */
  private final Provider<TrainerDatabase> sqliteManagerProvider;

  private final Provider<SoundManager> soundManagerProvider;

  private final Provider<Games> gamesProvider;

  /**
   * Stores the providers without checking them. A null argument only surfaces as a
   * NullPointerException when injectMembers calls get on it.
   */
  public GameSummaryFragment_MembersInjector(Provider<Lives> livesProvider,
      Provider<SessionTracker> sessionTrackerProvider, Provider<Tracker> trackerProvider,
      Provider<WhaleHunter> whaleHunterProvider, Provider<FunnelManager> funnelManagerProvider,
      Provider<FacebookLoginService> facebookLoginServiceProvider,
      Provider<FacebookManager> facebookManagerProvider,
      Provider<CourseManager> courseManagerProvider, Provider<CourseService> courseServiceProvider,
      Provider<CategoryManager> categoryManagerProvider,
      Provider<TheoryManager> theoryManagerProvider,
      Provider<FontChangeCrawler> fontChangeCrawlerProvider,
      Provider<SimpleStorage> simpleStorageProvider,
      Provider<TrainerDatabase> sqliteManagerProvider, Provider<SoundManager> soundManagerProvider,
      Provider<Games> gamesProvider) {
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
   * Static factory that forwards its arguments to the constructor in the same order. Every
   * parameter has a distinct Provider type, so passing two in swapped positions fails to compile
   * rather than crossing fields.
   */
  public static MembersInjector<GameSummaryFragment> create(Provider<Lives> livesProvider,
      Provider<SessionTracker> sessionTrackerProvider, Provider<Tracker> trackerProvider,
      Provider<WhaleHunter> whaleHunterProvider, Provider<FunnelManager> funnelManagerProvider,
      Provider<FacebookLoginService> facebookLoginServiceProvider,
      Provider<FacebookManager> facebookManagerProvider,
      Provider<CourseManager> courseManagerProvider, Provider<CourseService> courseServiceProvider,
      Provider<CategoryManager> categoryManagerProvider,
      Provider<TheoryManager> theoryManagerProvider,
      Provider<FontChangeCrawler> fontChangeCrawlerProvider,
      Provider<SimpleStorage> simpleStorageProvider,
      Provider<TrainerDatabase> sqliteManagerProvider, Provider<SoundManager> soundManagerProvider,
      Provider<Games> gamesProvider) {
    return new GameSummaryFragment_MembersInjector(
        livesProvider, 
        sessionTrackerProvider, 
        trackerProvider, 
        whaleHunterProvider, 
        funnelManagerProvider, 
        facebookLoginServiceProvider, 
        facebookManagerProvider, 
        courseManagerProvider, 
        courseServiceProvider, 
        categoryManagerProvider, 
        theoryManagerProvider, 
        fontChangeCrawlerProvider, 
        simpleStorageProvider, 
        sqliteManagerProvider, 
        soundManagerProvider, 
        gamesProvider);
  }

  /**
   * Calls get on every provider once per invocation and writes each result straight away, in the
   * listed order. If one get throws, the fields set before it stay set and the rest keep their
   * previous values. Whether two fragments end up sharing an object depends on how each provider
   * is bound, not on this method.
   */
  @Override
  public void injectMembers(GameSummaryFragment instance) {
    // The first fifteen values go through static setters of BaseFragment_MembersInjector, which
    // accept this fragment as their instance argument. The fields they fill are reached only
    // through those setters from here.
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
    // Only games is assigned directly, which needs the field to be visible from this package. This
    // line does the same thing as injectGames, so a change to how games is set has to be made in
    // both places.
    instance.games = gamesProvider.get();
  }

  /**
   * Standalone setter for the games field, carrying the games qualifier name. injectMembers does
   * not call it, so it serves callers that supply a Games value themselves.
   */
  @Named("games")
  public static void injectGames(GameSummaryFragment instance, Games games) {
    instance.games = games;
  }
}
