/*
 * Fills the dependency fields of a GameIntroFragment through Dagger's MembersInjector contract.
 * Seventeen Provider objects are handed in once, through create or the constructor, and are kept
 * for the life of the injector. Each injectMembers call asks every provider for one value and
 * writes it into the fragment. The first fifteen values go through BaseFragment_MembersInjector's
 * static setters, and the Games and Charon values go through this class's own static setters.
 * Nothing is fetched until injectMembers runs, so one injector can fill any number of fragment
 * instances.
 */
package com.bellefen.development.magnustrainer.screens.gameintro;

import com.bellefen.development.magnustrainer.infrastructure.CategoryManager;
import com.bellefen.development.magnustrainer.infrastructure.Charon;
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

public final class GameIntroFragment_MembersInjector implements MembersInjector<GameIntroFragment> {
  /**
   * Providers are held instead of values so that each injectMembers call fetches from the binding
   * at that moment. Whether repeated get() calls return one shared object or new ones depends on
   * how the binding is scoped, not on this class.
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
   * Supplies the TrainerDatabase that injectMembers passes to the base setter named
   * injectSqliteManager, so the field name follows that setter rather than the type.
   */
  private final Provider<TrainerDatabase> sqliteManagerProvider;

  private final Provider<SoundManager> soundManagerProvider;

  private final Provider<Games> gamesProvider;

  private final Provider<Charon> charonProvider;

  /**
   * Only stores the providers and calls no get(). A null provider therefore goes unnoticed until
   * injectMembers reaches it and throws a NullPointerException.
   */
  public GameIntroFragment_MembersInjector(Provider<Lives> livesProvider,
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
      Provider<SoundManager> soundManagerProvider, Provider<Games> gamesProvider,
      Provider<Charon> charonProvider) {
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
    this.charonProvider = charonProvider;
  }

  /**
   * Builds the same injector as the constructor, passing the arguments through in the same order.
   * It returns the MembersInjector interface, so callers depend only on that contract.
   */
  public static MembersInjector<GameIntroFragment> create(Provider<Lives> livesProvider,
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
      Provider<SoundManager> soundManagerProvider, Provider<Games> gamesProvider,
      Provider<Charon> charonProvider) {
    return new GameIntroFragment_MembersInjector(livesProvider, sessionTrackerProvider, trackerProvider, whaleHunterProvider, funnelManagerProvider, facebookLoginServiceProvider, facebookManagerProvider, courseManagerProvider, courseServiceProvider, categoryManagerProvider, theoryManagerProvider, fontChangeCrawlerProvider, simpleStorageProvider, sqliteManagerProvider, soundManagerProvider, gamesProvider, charonProvider);
  }

  /**
   * Base-class fields are set first, in a fixed order, then the two fields set by this class; each
   * provider is queried exactly once per call. If any get() throws, the fields already written
   * stay set and the rest keep whatever values they had before.
   */
  @Override
  public void injectMembers(GameIntroFragment instance) {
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
    // These two values are not set through BaseFragment_MembersInjector, so they use the setters
    // declared below.
    injectGames(instance, gamesProvider.get());
    injectCharon(instance, charonProvider.get());
  }

  @Named("games")
  public static void injectGames(GameIntroFragment instance, Games games) {
    instance.games = games;
  }

  /**
   * Follows the same pattern as injectGames for the Charon value bound under the name charon.
   * Passing null simply sets the field to null.
   */
  @Named("charon")
  public static void injectCharon(GameIntroFragment instance, Charon charon) {
    instance.charon = charon;
  }
}
