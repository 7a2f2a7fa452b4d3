/*
 * Sets up an existing SettingsFragment with sixteen dependencies. injectMembers pulls one value
 * from each stored provider and hands fifteen of them to static methods of
 * BaseFragment_MembersInjector, then sets the games field itself through injectGames. The
 * constructor and create take the providers in one fixed positional order. Providers are kept for
 * the injector's lifetime and read again on every injectMembers call, so one injector can fill
 * many fragments.
 */
package com.bellefen.development.magnustrainer.screens.more;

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

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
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
   * Supplies the TrainerDatabase that injectMembers passes to injectSqliteManager; the field is
   * named after that inject method rather than after its type.
   */
  private final Provider<TrainerDatabase> sqliteManagerProvider;

  private final Provider<SoundManager> soundManagerProvider;

  /**
   * The one provider whose value this class writes itself; the values of the other fifteen go
   * through BaseFragment_MembersInjector.
   */
  private final Provider<Games> gamesProvider;

  public SettingsFragment_MembersInjector(
      Provider<Lives> livesProvider,
      Provider<SessionTracker> sessionTrackerProvider,
      Provider<Tracker> trackerProvider,
      Provider<WhaleHunter> whaleHunterProvider,
      Provider<FunnelManager> funnelManagerProvider,
      Provider<FacebookLoginService> facebookLoginServiceProvider,
      Provider<FacebookManager> facebookManagerProvider,
      Provider<CourseManager> courseManagerProvider,
      Provider<CourseService> courseServiceProvider,
      Provider<CategoryManager> categoryManagerProvider,
      Provider<TheoryManager> theoryManagerProvider,
      Provider<FontChangeCrawler> fontChangeCrawlerProvider,
      Provider<SimpleStorage> simpleStorageProvider,
      Provider<TrainerDatabase> sqliteManagerProvider,
      Provider<SoundManager> soundManagerProvider,
      Provider<Games> gamesProvider) {
    // Only stores references and calls no provider here, so a provider that is null or would fail
    // is noticed only when injectMembers runs.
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
   * Static factory that returns the injector through the MembersInjector interface; it takes the
   * same sixteen providers in the same order as the constructor and adds no checks.
   */
  public static MembersInjector<SettingsFragment> create(
      Provider<Lives> livesProvider,
      Provider<SessionTracker> sessionTrackerProvider,
      Provider<Tracker> trackerProvider,
      Provider<WhaleHunter> whaleHunterProvider,
      Provider<FunnelManager> funnelManagerProvider,
      Provider<FacebookLoginService> facebookLoginServiceProvider,
      Provider<FacebookManager> facebookManagerProvider,
      Provider<CourseManager> courseManagerProvider,
      Provider<CourseService> courseServiceProvider,
      Provider<CategoryManager> categoryManagerProvider,
      Provider<TheoryManager> theoryManagerProvider,
      Provider<FontChangeCrawler> fontChangeCrawlerProvider,
      Provider<SimpleStorage> simpleStorageProvider,
      Provider<TrainerDatabase> sqliteManagerProvider,
      Provider<SoundManager> soundManagerProvider,
      Provider<Games> gamesProvider) {
    return new SettingsFragment_MembersInjector(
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

  @Override
  public void injectMembers(SettingsFragment instance) {
    // The fifteen shared members go through BaseFragment_MembersInjector's static methods, each
    // called with this fragment and a value fetched right before the call; the calls run top to
    // bottom, so an exception from one get() leaves every member after it unset.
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
    // The TrainerDatabase from sqliteManagerProvider goes to injectSqliteManager, the one call
    // here whose method name differs from the type name of its value.
    BaseFragment_MembersInjector.injectSqliteManager(instance, sqliteManagerProvider.get());
    BaseFragment_MembersInjector.injectSoundManager(instance, soundManagerProvider.get());
    // games is set last, after all the shared members; whether each get() yields a fresh Games or
    // a shared one depends on how that provider is bound, not on this class.
    injectGames(instance, gamesProvider.get());
  }

  @Named("games")
  public static void injectGames(SettingsFragment instance, Games games) {
    // Direct write to the fragment's games field, which must therefore be visible within this
    // package; there is no null check, so a null value is stored as given.
    instance.games = games;
  }
}
