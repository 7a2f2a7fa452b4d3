/*
 * Fills the dependencies of a UnityGamePlayerFragment: fifteen fields it shares with BaseFragment
 * and two of its own, games and charon. The constructor and create keep seventeen Providers, one
 * per field. injectMembers asks each provider in turn and writes the value. It delegates the
 * fifteen inherited fields to BaseFragment_MembersInjector's static methods and sets only games
 * and charon through this class's static methods. Base-class fields are always filled before the
 * two fragment-specific ones.
 */
package com.bellefen.development.magnustrainer.unity;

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

public final class UnityGamePlayerFragment_MembersInjector implements MembersInjector<UnityGamePlayerFragment> {
  /**
   * One provider per injected field, held unresolved. Each injectMembers call asks every one of
   * them again, so the scope of each binding decides whether fragments share an instance.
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
   * Feeds the sqliteManager field with a TrainerDatabase via
   * BaseFragment_MembersInjector.injectSqliteManager.
   */
  private final Provider<TrainerDatabase> sqliteManagerProvider;

  private final Provider<SoundManager> soundManagerProvider;

  private final Provider<Games> gamesProvider;

  private final Provider<Charon> charonProvider;

  /**
   * Seventeen providers in a fixed order. Their types are all distinct, so a provider in the wrong
   * position fails to compile rather than wiring the wrong field. No provider is checked for null
   * here.
   */
  public UnityGamePlayerFragment_MembersInjector(Provider<Lives> livesProvider, Provider<SessionTracker> sessionTrackerProvider, Provider<Tracker> trackerProvider, Provider<WhaleHunter> whaleHunterProvider, Provider<FunnelManager> funnelManagerProvider, Provider<FacebookLoginService> facebookLoginServiceProvider, Provider<FacebookManager> facebookManagerProvider, Provider<CourseManager> courseManagerProvider, Provider<CourseService> courseServiceProvider, Provider<CategoryManager> categoryManagerProvider, Provider<TheoryManager> theoryManagerProvider, Provider<FontChangeCrawler> fontChangeCrawlerProvider, Provider<SimpleStorage> simpleStorageProvider, Provider<TrainerDatabase> sqliteManagerProvider, Provider<SoundManager> soundManagerProvider, Provider<Games> gamesProvider, Provider<Charon> charonProvider) {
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
   * Static factory that forwards the same seventeen providers to the constructor unchanged.
   */
  public static MembersInjector<UnityGamePlayerFragment> create(Provider<Lives> livesProvider, Provider<SessionTracker> sessionTrackerProvider, Provider<Tracker> trackerProvider, Provider<WhaleHunter> whaleHunterProvider, Provider<FunnelManager> funnelManagerProvider, Provider<FacebookLoginService> facebookLoginServiceProvider, Provider<FacebookManager> facebookManagerProvider, Provider<CourseManager> courseManagerProvider, Provider<CourseService> courseServiceProvider, Provider<CategoryManager> categoryManagerProvider, Provider<TheoryManager> theoryManagerProvider, Provider<FontChangeCrawler> fontChangeCrawlerProvider, Provider<SimpleStorage> simpleStorageProvider, Provider<TrainerDatabase> sqliteManagerProvider, Provider<SoundManager> soundManagerProvider, Provider<Games> gamesProvider, Provider<Charon> charonProvider) {
    return new UnityGamePlayerFragment_MembersInjector(livesProvider, sessionTrackerProvider, trackerProvider, whaleHunterProvider, funnelManagerProvider, facebookLoginServiceProvider, facebookManagerProvider, courseManagerProvider, courseServiceProvider, categoryManagerProvider, theoryManagerProvider, fontChangeCrawlerProvider, simpleStorageProvider, sqliteManagerProvider, soundManagerProvider, gamesProvider, charonProvider);
  }

  /**
   * Each call resolves all seventeen providers in the listed order. A provider whose get() does
   * work, such as building an object, does that work on every injection.
   */
  @Override
  public void injectMembers(UnityGamePlayerFragment instance) {
    // BaseFragment_MembersInjector's static setters write the inherited fields rather than this
    // class. A field added to that injector is not set for this fragment unless a matching call is
    // added to this list.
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
    // The theoryManager and tracker set here are whatever those providers return. Whether they are
    // the same objects other classes in this document receive depends on the bindings, not on this
    // code.
    BaseFragment_MembersInjector.injectTheoryManager(instance, theoryManagerProvider.get());
    BaseFragment_MembersInjector.injectFontChangeCrawler(instance, fontChangeCrawlerProvider.get());
    BaseFragment_MembersInjector.injectSimpleStorage(instance, simpleStorageProvider.get());
    BaseFragment_MembersInjector.injectSqliteManager(instance, sqliteManagerProvider.get());
    BaseFragment_MembersInjector.injectSoundManager(instance, soundManagerProvider.get());
    // The fragment's own fields come last, after all fifteen inherited ones, so if an earlier
    // get() throws, games and charon stay unset.
    injectGames(instance, gamesProvider.get());
    injectCharon(instance, charonProvider.get());
  }

  @Named("games")
  public static void injectGames(UnityGamePlayerFragment instance, Games games) {
    // Plain assignment without a null check; calling it again replaces the previous Games.
    instance.games = games;
  }

  @Named("charon")
  public static void injectCharon(UnityGamePlayerFragment instance, Charon charon) {
    // Same as injectGames: a direct write to the charon field, usable alone to set that one field.
    instance.charon = charon;
  }
}
